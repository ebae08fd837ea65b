/*
 * Closed set of three rounding modes, each with a numeric code and a display label, and a lookup
 * by code.
 */
package app.survey;

import java.util.Arrays;
import java.util.Collection;

public abstract class Rounding {

	public static final Rounding NORMAL = new RoundingScale(0, "Normal runden");
	private static Rounding CEIL = new CeilScale(1, "Aufrunden");
	private static Rounding FLOOR = new FloorRounding(2, "Abrunden");

	private int code;
	private String label;

	protected Rounding(int i1, String s2) {
		code = i1;
		label = s2;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Unknown codes fall back to NORMAL; for example, fromCode(2) gives FLOOR and fromCode(7)
	 * gives NORMAL.
	 */
	public static Rounding fromCode(int i1) {
		for (Rounding a2 : VALUES) {
			Rounding a3;

			if ((a3 = a2).code == i1) return a3;
		}
		return NORMAL;
	}

	public static Collection values() {
		return Arrays.asList(VALUES);
	}

	public String toString() {
		return label;
	}

	public abstract int round(double value);

	/**
	 * Declared after the constants because static fields initialize in text order; declared before
	 * them, the array would hold nulls.
	 */
	private static final Rounding[] VALUES = new Rounding[] { NORMAL, CEIL, FLOOR };
}
