/*
 * Table column titled Phase, with preferred width 40. Its value for a row index is that row's
 * status from the evaluations table model, typed as EvaluationPhase.
 */
package app.survey;

public final class PhaseColumn extends ColumnDefinition {

	private EvalsTableModel tableModel;

	protected PhaseColumn(EvalsTableModel b1) {
		tableModel = b1;
		}

	public final String getTitle() {
		return "Phase"; }

	protected final Class getColumnClass() { return EvaluationPhase.class; }

	public final int getPreferredWidth() { return 40; }

	public final Object getValue(int i1) { return tableModel.getRow(i1).getStatus(); }
}
