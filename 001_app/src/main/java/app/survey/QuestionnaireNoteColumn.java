package app.survey;

/**
 * The supplemental text printed with the results of a course. Hidden by default.
 */
public final class QuestionnaireNoteColumn extends ColumnDefinition {

	private ListTableModel2 model;

	public QuestionnaireNoteColumn(ListTableModel2 model) {
		this.model = model;
	}

	public final String getTitle() {
		return EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT.toString();
	}

	protected final Class getColumnClass() {
		return String.class;
	}

	public final int getPreferredWidth() {
		return 120;
	}

	public final boolean isVisible() {
		return false;
	}

	public final Object getValue(int row) {
		return model.getEntry(row).getProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT);
	}
}
