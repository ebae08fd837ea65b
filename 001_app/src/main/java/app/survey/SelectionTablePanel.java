package app.survey;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Table of the courses of the open evaluation with their lecturers. The check column shows which
 * rows are chosen; the listeners of CourseSelectionPanel change that choice.
 */
final class SelectionTablePanel extends JPanel {

	final VaWithDozChooserModel table2;

	private final JTable table;

	SelectionTablePanel() {
		super(new BorderLayout());
		table2 = new VaWithDozChooserModel(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
		table = new JTable(table2);
		add(UiFactory.createScrollPane(table), BorderLayout.CENTER);
	}

	/** Reads the courses of the open evaluation again; chosen rows that remain stay chosen. */
	final void prepareReload() {
		table2.setItems(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
	}

	/** The row keys of the rows marked in the table. */
	final Vector getSelectedRows() {
		Vector result = new Vector();
		for (int viewRow : table.getSelectedRows()) {
			result.add(table2.getRowAt(table.convertRowIndexToModel(viewRow)));
		}
		return result;
	}

	/** The chosen row keys, in table order. */
	final ArrayList getContainedRows() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < table2.getRowCount(); i++) {
			if (table2.selectedItems.contains(table2.getRowAt(i))) {
				result.add(table2.getRowAt(i));
			}
		}
		return result;
	}
}
