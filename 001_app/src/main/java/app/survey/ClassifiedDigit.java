package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Modeliert die erkannten Ziffern und ihre dt. Beschreibung.
 * 
 * 
 */
public enum ClassifiedDigit {
	/** Symbol 0. */
	ZERO(0), 
	/** Symbol 1. */
	ONE(1), 
	/** Symbol 2. */
	TWO(2), 
	/** Symbol 3. */
	THREE(3), 
	/** Symbol 4. */
	FOUR(4), 
	/** Symbol 5. */
	FIVE(5), 
	/** Symbol 6. */
	SIX(6), 
	/** Symbol 7. */
	SEVEN(7), 
	/** Symbol 8. */
	EIGHT(8), 
	/** Symbol 9. */
	NINE(9), 
	/** Als ungültig markierte Ziffer. */
	INVALID("10", "10", "", "X", "ungültig markierte Ziffer",
			"Bitte markieren Sie alle Bilder, die keine als ungültig markierte Ziffer darstellen."), 
	/** Symbol nicht klassifiziert. */
	NOT_CLASSIFIED(null, "nc", "", "", "nichts (ist also keine Trainingsfrage)", ""), 
	/** Erkennung unsicher. */
	NOT_SURE(null, "ns", "?", "?", "", ""), 
	/** Falsch klassifiziert. */
	WRONGLY_CLASSIFIED(null, "wc", "?", "?", "", ""), 
	/** Leeres Bild. */
	EMPTY(null, "em", "", "", "", "");

	/**
	 * Alle auswählbaren Werte.
	 */
	private static List allValues = null;

	/** Internal key. */
	private String key;
	/** Symbol. */
	private String symbol;
	/** Symbol für die GUI. */
	private String displaySymbol;
	/** Bezeichnung. */
	private String text;
	/** Hinweis für die Ziffernprüfung. */
	private String hint;

	/**
	 * Konstruktor.
	 * 
	 * @param no erkannte Ziffer.
	 */
	private ClassifiedDigit(int no) {
		// Every key and symbol is the digit string, e.g. 7 gives "7" and the text Ziffer "7".
		this(String.valueOf(no), 
		String.valueOf(no), 
		String.valueOf(no), 
		String.valueOf(no), 
		"Ziffer \"" + no + "\"", 
		"Bitte markieren Sie alle Bilder, die nicht die Ziffer \"" + no
				+ "\" darstellen.");
	}

	/**
	 * Konstruktor.
	 * 
	 * @param key interner Schlüssel
	 * @param symbol Symbol
	 * @param displaySymbol Symbol für den Anwender zur Anzeige
	 * @param text Bezeichnung
	 */
	private ClassifiedDigit(String key, String selectableKey, String symbol, 
			String displaySymbol, String text, String hint) {
		this.key = key;
		this.symbol = symbol;
		this.displaySymbol = displaySymbol;
		this.text = text;
		this.hint = hint;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * @return liefert nur durch den Benutzer auswählbare Ziffern.
	 */
	public static List getSelectable() {
		// Built on first use. It keeps 0-9, INVALID and NOT_CLASSIFIED in declaration order,
		// cannot be modified, and leaves out the three unsure or empty states.
		if (allValues == null) {
			List temp = new ArrayList(Arrays.asList(values()));

			temp.remove(NOT_SURE);
			temp.remove(WRONGLY_CLASSIFIED);
			temp.remove(EMPTY);

			allValues = Collections.unmodifiableList(temp);
		}
		return allValues;
	}

	public static ClassifiedDigit fromKey(String key) {
		// Null and unknown keys both give NOT_CLASSIFIED. Only selectable values are searched:
		// "10" gives INVALID, "3" gives THREE, and "ns" gives NOT_CLASSIFIED.
		if (key == null) {
			return NOT_CLASSIFIED;
		}

		for (final Iterator iterator = getSelectable().iterator(); iterator.hasNext();) {
			ClassifiedDigit instance = (ClassifiedDigit) iterator.next();

			if (key.equals(instance.key)) {
				return instance;
			}
		}
		return NOT_CLASSIFIED;
	}

	/**
	 * @return Symbol
	 */
	public final String getSymbol() {
		return symbol;
	}

	/**
	 * @return Hinweis für die Ziffernprüfung, leer für Klassen ohne Prüfung
	 */
	public final String getHint() {
		return hint;
	}

	/**
	 * @return Symbol für die Anzeige
	 */
	public final String getDisplaySymbol() {
		return displaySymbol;
	}

	/**
	 * Liefert ein ClassifiedDigit entsprechend der angegeben Ziffer.
	 * 
	 * @param digit
	 *            Ziffer 0-9
	 * @return ClassifiedDigit
	 */
	public static ClassifiedDigit fromDigit(Integer digit) {
		// Null means INVALID, not NOT_CLASSIFIED.
		if (digit == null) {
			return INVALID;
		}
		if (digit < 0 || digit > 9) {
			throw new IllegalArgumentException("Must be between 0 and 9. Was: " + digit);
		}

		// Relies on ZERO to NINE being the first ten constants in order; reordering them changes
		// the result.
		return values()[digit];
	}

	@Override
	public final String toString() {
		// Returns the German text, not the constant name.
		return text;
	}

	/**
	 * @return ob die Klassifikation unsicher oder falsch ist
	 */
	public final boolean isUnsure() {
		// EMPTY and NOT_CLASSIFIED do not count as unsure.
		return this == WRONGLY_CLASSIFIED || this == NOT_SURE;
	}
}
