/*
 * Column titled Nr., 60 wide and String-typed, that reads and writes the kvv id of the list
 * model's entry at a row.
 */
package app.survey;

public final class QuestionNrColumn extends ColumnDefinition {

	private ListTableModel2 model;

	public QuestionNrColumn(ListTableModel2 ltm2) {
		this.model = ltm2;
	}

	@Override
	public final String getTitle() {
		return "Nr.";
	}

	@Override
	public final boolean isEditable() {
		// The number can be edited only while the model's editable2 flag is not set.
		if (!this.model.editable2) {
			return true;
		}
		return false;
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 60;
	}

	@Override
	public final void applyValue(Object o, int row) {
		// The value is cast to String, so any other type throws ClassCastException.
		this.model.getEntry(row).setKvvId((String) o);
	}

	@Override
	public final Object getValue(int row) {
		return this.model.getEntry(row).getKvvId();
	}

}
