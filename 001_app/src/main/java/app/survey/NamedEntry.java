package app.survey;

/**
 * The stored values of a secretariat: its id (position), its location name and its fach (owner).
 */
public class NamedEntry {

	/** Id of the secretariat. */
	public Integer position;

	/** Location ("Ort"). */
	String name;

	/** The fach the secretariat belongs to. */
	Subject owner;

	public NamedEntry() {
	}

	public NamedEntry(String name, Subject owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}
}
