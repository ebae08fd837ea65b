/*
 * Editable Boolean "Aktiv" column over a PageBoxTableModel's parallel arrays names and pageBoxes.
 * Each read and write goes through WebBox. Rows whose name PageHelpTexts marks as an evaluation
 * page use the evaluation settings, and the others use the settings' faculty.
 */
package app.survey;

final class PageBoxActiveColumn extends ColumnDefinition {

	private PageBoxTableModel tableModel;

	PageBoxActiveColumn(PageBoxTableModel model) {
		super();
		tableModel = model;
	}

	@Override
	public final int getPreferredWidth() {
		return 20;
	}

	@Override
	public final String getTitle() {
		return "Aktiv";
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	protected final Class getColumnClass() {
		return Boolean.class;
	}

	@Override
	public final void applyValue(Object aValue, int rowIndex) {
		// The editor supplies a Boolean, since getColumnClass is Boolean, and a null value would
		// throw at booleanValue().
		Boolean value = (Boolean) aValue;
		// names[rowIndex] and pageBoxes[rowIndex] must stay aligned, because the same index
		// selects both the page and its box.
		if (PageHelpTexts.isEvaluationPage(tableModel.names[rowIndex]))
			WebBox.setActiveOnEval(tableModel.names[rowIndex], tableModel.settings, tableModel.pageBoxes[rowIndex], value.booleanValue());
		else
			WebBox.setActiveOnPage(tableModel.names[rowIndex], tableModel.settings.getFaculty(), tableModel.pageBoxes[rowIndex], value.booleanValue());
	}

	@Override
	public final Object getValue(int rowIndex) {
		if (PageHelpTexts.isEvaluationPage(tableModel.names[rowIndex]))
			return WebBox.isActiveOnEval(tableModel.names[rowIndex], tableModel.settings, tableModel.pageBoxes[rowIndex]);
		else
			return WebBox.isActiveOnPage(tableModel.names[rowIndex], tableModel.settings.getFaculty(), tableModel.pageBoxes[rowIndex]);
	}
}
