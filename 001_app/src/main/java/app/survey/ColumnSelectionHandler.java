/*
 * Keeps the category panel and result model in step with the selected cell of the result table
 * when the column selection changes; RowSelectionHandler does the same for row changes. The other
 * column-model callbacks do nothing.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class ColumnSelectionHandler implements TableColumnModelListener {

	private KlausResultView view;

	ColumnSelectionHandler(final KlausResultView pView) {
		view = pView;
	}

	@Override
	public final void columnSelectionChanged(final ListSelectionEvent e) {
		// The selected row and column are view indices. They are mapped to model indices through
		// the sorted model and the column model, so sorting or moving columns does not pick the
		// wrong question.
		final int row = ((SortedTableModel) (view.resultTable.getModel())).toModelRow(view.resultTable.getSelectedRow());
		final Question q = view.resultModel.getQuestion(row, view.resultTable
				.convertColumnIndexToModel(view.resultTable.getSelectedColumn()));

		// The category model is cleared before the new question is set.
		view.categoryModel.clear();

		view.categoryModel.setQuestion(q);

		view.resultModel.setSelectedQuestion(q);

		// Repainting lets the table redraw with the newly selected question.
		view.resultTable.repaint();
	}

	@Override
	public final void columnMarginChanged(final ChangeEvent e) {
	}

	@Override
	public final void columnMoved(final TableColumnModelEvent e) {
	}

	@Override
	public final void columnRemoved(final TableColumnModelEvent e) {
	}

	@Override
	public final void columnAdded(final TableColumnModelEvent e) {
	}
}
