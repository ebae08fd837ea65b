package app.survey;

import java.io.Serializable;

// represents an entry in a rang with codes and descriptions assigned to each code.
public final class ValueEntry implements Serializable {
	String name, description;
	public Integer position; // position in teh range 
	public String value;

	/**
	 * position and description stay unset here. Only name and value are given.
	 */
	public ValueEntry(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	// used internally
	ValueEntry() {
		super();
	}
}
