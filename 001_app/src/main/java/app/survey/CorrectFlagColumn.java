/*
 * Editable Boolean table column marking an answer row as correct. It reads and writes the model's
 * parallel values list, where 1 means correct.
 */
package app.survey;

final class CorrectFlagColumn extends ColumnDefinition {
	private ExamAnswerTableModel model;

	CorrectFlagColumn(ExamAnswerTableModel dialog) {
		this.model = dialog;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("danswertablemodel.tc.correct");
	}

	@Override
	protected final Class getColumnClass() {
		return Boolean.class;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	protected final void applyValue(Object o, int rowIndex) {
		Boolean value = (Boolean) o;
		// Rows whose answer is missing or blank cannot be ticked.
		AnswerEntry key = (AnswerEntry) model.answers.get(rowIndex);
		if (key == null)
			return;
		if (key.text == null)
			return;
		if (key.text.trim().isEmpty())
			return;
		// Unticking is refused while the model reports at most one answer, so that answer keeps
		// its mark.
		if (!value.booleanValue()) {
			if (model.getAnswerCount() <= 1)
				return;
		}
		// Store 1 or 0, then notify the model before repainting the row.
		model.values.set(rowIndex, value ? 1 : 0);
		model.answersChanged();
		model.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	@Override
	protected final Object getValue(int rowIndex) {
		return (((Integer) model.values.get(rowIndex)).intValue() == 1);

	}
}
