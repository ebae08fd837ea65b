/*
 * Updates the category panel and the result model's selected question when the table's row
 * selection changes, as ColumnSelectionHandler does for columns.
 */
package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionHandler implements ListSelectionListener {

	private KlausResultView view;

	RowSelectionHandler(final KlausResultView pView) {
		view = pView;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		// Selected view indices are converted to model indices before the question is looked up.
		final int row = ((SortedTableModel) (view.resultTable.getModel())).toModelRow(view.resultTable.getSelectedRow());
		final Question q = view.resultModel.getQuestion(row, view.resultTable
				.convertColumnIndexToModel(view.resultTable.getSelectedColumn()));

		view.categoryModel.clear();
		view.categoryModel.setQuestion(q);
		view.resultModel.setSelectedQuestion(q);
		view.resultTable.repaint();
	}
}
