/*
 * Holds a copied list of evaluation entries as table rows and serves them to a column set that is
 * built once, on first request. The row count is cached by setRows, so rows must be replaced only
 * through that method to keep the count in step. Each column is given this model and reads a row's
 * Evaluation or Evaluation2 through the index accessors.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Table model of linked evaluations to be confirmed.
 * 
 */
public final class ConfirmLinkedModel extends BaseTableModel {

	//~ Members ----------------------------------------------------------------

	private ArrayList rows = new ArrayList(100);

	private int rowCount;

	/**
	 * Built lazily by getDefaultColumns and then reused for every later call.
	 */
	private ColumnDefinition[] columns;

	public ConfirmLinkedModel(Collection rows) {
		setRows(rows);
	}

	//~ Methods ----------------------------------------------------------------

	@Override
	protected final String getStorageKey() {
		return "de.talvano.zensus.gui.views.TableModelConfirmLinkedVeranstaltungen";
	}

	/**
	 * Refills the existing list instead of keeping the caller's collection, so later changes to
	 * the argument do not reach the table.
	 */
	public final void setRows(Collection rows) {
		this.rows.clear();
		this.rows.addAll(rows);
		this.rowCount = this.rows.size();
	}

	@Override
	public final ColumnDefinition[] getDefaultColumns() {
		if (columns == null) {
			columns = new ColumnDefinition[] { new ResultNumberColumn(this),
					new LinkedCourseNameColumn(this),
					new TypeColumn(this),
					new CategoryColumn(this), new DozentColumn(this),
					new EvaluationColumn(this),
					new ConfirmLinkedSubjectColumn(this) };
		}
		return columns;
	}

	@Override
	public final int getRowCount() {
		return rowCount;
	}

	/**
	 * An index outside 0 to rowCount-1 makes ArrayList.get throw.
	 */
	final Evaluation getParticipant(int index) {
		return ((EvaluationEntry) rows.get(index)).evaluation;
	}

	final Evaluation2 getQuestion(int index) {
		return ((EvaluationEntry) rows.get(index)).evaluationData;
	}

	@Override
	public final Object getRowValue(int rowIndex) {
		return ((EvaluationEntry) rows.get(rowIndex));
	}

} // ConfirmLinkedModel
