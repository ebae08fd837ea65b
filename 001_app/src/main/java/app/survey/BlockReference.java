package app.survey;

/** Referenz auf einen Block */
public final class BlockReference {

	/** Ziel-Frage */
	public Question target;

	/** Beschriftung des Blocks */
	public String label;

	/** Position der Frage */
	public int position;

	/** Konstruktor
	 *
	 * @param target Ziel
	 * @param label Beschriftung
	 * @param position Position */
	public BlockReference(Question target, String label, int position) {
		// Values are stored as given, without checks; the fields stay publicly writable.
		this.target = target;
		this.label = label;
		this.position = position;
	}
}
