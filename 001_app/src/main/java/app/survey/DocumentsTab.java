/*
 * Gives a documents selection panel its fixed German label, description and tooltip. It declares
 * no extra item groups, and everything else is left to subclasses.
 */
package app.survey;

public abstract class DocumentsTab extends AbstractSelectionPanel {
	@Override
	protected final AbstractView[][] getExtraItemGroups() {
		return new AbstractView[0][];
	}

	@Override
	public final String getLabel() {
		return "Dokumente";
	}

	@Override
	public final String getDescription() {
		return "Dokumente (Bilder; Handbücher; Plakate; usw.) vom Zentralserver herunterladen und verwalten";
	}

	@Override
	public final String getTooltip() {
		return "Dokumente verwalten";
	}
}
