package app.survey;

import java.util.Vector;

/**
 * Stellt einen Abschnitt eines Berichts bereit. 
 */
public abstract class ReportSection {
	protected ReportSection() {}

	/**
	 * Fügt für jeden Block dessen Inhalt zum Vector hinzu.
	 * 
	 * @param e
	 *            Auswertung, für die die Inhalte erzeugt werden.
	 * @param v
	 *            Vector, der zu füllen ist.
	 * @param bl
	 *            Blöcke, deren Inhalte erzeugt werden.
	 * @return der gefüllte Vector v.
	 */
	Vector collect(Evaluation2 e, Vector v, ChoiceTypeBase[] bl) {
		// Appends one entry per block, in array order, to v in place. An empty array leaves v
		// unchanged. Every block receives this section's name.
		for (int i = 0; i < bl.length; i++) {
			v.add(bl[i].build(getName(), e));
		}

		return v;
	}

	/**
	 * Stellt die Bloecke fuer diesen Abschnitt bereit.
	 */
	abstract ChoiceTypeBase[] getPrimaryBlocks();

	/**
	 * Stellt weitere Bloecke fuer diesen Abschnitt bereit.
	 */
	abstract ChoiceTypeBase[] getSecondaryBlocks();

	abstract String getName();

	abstract String getLabel();


	/**
	 * The label is what this section shows wherever it is displayed as text.
	 */
	@Override
	public String toString() {
		return getLabel();
	}
}
