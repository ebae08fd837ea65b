/*
 * A serializable holder of a name and a description plus an optional number. The two-argument
 * constructor leaves the number null.
 */
package app.survey;

import java.io.Serializable;

public final class Pair implements Serializable {
	Integer number;

	String name;

	String description;

	public Pair() {
	}

	public Pair(final String aName, final String aDescription) {
		name = aName;
		description = aDescription;
	}
}
