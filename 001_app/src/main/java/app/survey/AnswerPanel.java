/*
 * Edits the answer list of one multiple-choice question in a JTable backed by
 * ExamAnswerTableModel, with a button panel whose listeners call back into addRow and
 * removeSelected. The host places the scroll pane from getScrollPane and the buttons from getPanel
 * separately. getPanel also installs row drag-and-drop. Each refresh sets read-only mode and the
 * button state for the given question.
 */
package app.survey;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Panel der Antwortliste.
 */
public class AnswerPanel {
	static 
	{
		Logger.getLogger(AnswerPanel.class);
	}

	private JScrollPane scrollp;

	private JPanel panel;

	private boolean locked;

	ExamAnswerTableModel model;

	JTable table;

	private JButton newButton;
	private JButton removeButton;

	/**
	 * Stays false while getValues is stopping a cell edit, so a nested getValues call during that
	 * stop does not stop the edit again.
	 */
	private boolean canStopEdit = true;

	/**
	 * Konstruktor.
	 */
	public AnswerPanel(ExamAnswerTableModel tableModel) {
		model = tableModel;

		this.table = new EditableTable(this, model);
		ColumnConfig.applyColumnWidths(table, model);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		new TableClipboardHandler(table, true);

		scrollp = UiFactory.createScrollPane(table);
		scrollp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		scrollp.setMaximumSize(GuiConstants.maxSize);
		table.setMaximumSize(GuiConstants.maxSize);
		scrollp.setEnabled(true);
		AnswerPanel source = this;

		// flowY stacks the two buttons vertically, with new aligned to the bottom of its cell and
		// remove to the top.
		MigLayout manager = new MigLayout(new LC().flowY().fill());
		JPanel btPanel = new JPanel(manager);

		source.newButton = new JButton(Messages.getMessage("danswerpanel.bt.new"));
		source.newButton.addActionListener(new AnswerRowAddListener(source));

		source.removeButton = new JButton(Messages.getMessage("danswerpanel.bt.remove"));
		source.removeButton.addActionListener(new AnswerRowRemoveListener(source));

		btPanel.add(source.newButton, new CC().alignX("right").alignY("bottom"));
		btPanel.add(source.removeButton, new CC().alignX("right").alignY("top"));

		panel = btPanel;
	}

	
	final void removeSelected() {
		ExamAnswerTableModel m = model;
		int[] rows = table.getSelectedRows();
		if(m.readOnly || rows == null)
			return;
		// Sorting lets the loop walk from the highest index down, which keeps lower indices valid.
		// For example, with rows {1,3} selected, removing 1 first would shift old row 3 to 2.
		Arrays.sort(rows);
		
		// Von unten nach oben löschen.
		for(int i = rows.length - 1; i >= 0; i--)
		{
			m.removeAnswer(rows[i]);
		}
	}

	final void insertRow(int row, String text, int value) 
	{
		model.insertAnswer(row, text, value);
	}
	
	final void addRow() {
		int row = table.getSelectedRow();
		// With no selection the row is -1 and goes to the model as is; the last row is then
		// selected instead.
		model.insertAnswer(row, null, 0);
		if (row < 0) 
			row = table.getRowCount() - 1;
		
		table.getSelectionModel().setSelectionInterval(row, row);
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final void refresh(MultipleChoiceQuestion fq) {
		boolean enabled = fq.isEnabled();
		// The model is read-only when the panel is locked or the question is disabled. Buttons and
		// dragging follow only the enabled state.
		model.readOnly = locked || (enabled ? false : true);
		model.fireTableDataChanged();
		model.setQuestion(fq, enabled);
		table.setDragEnabled(enabled);
		removeButton.setEnabled(enabled);
		newButton.setEnabled(enabled);

	}

	public final JComponent getScrollPane() {
		return scrollp;
	}

	public final JComponent getPanel() {
		// These settings apply on every call, so calling getPanel after refreshing a disabled
		// question turns dragging back on.
		table.setTransferHandler(new TableRowTransferHandler(this));
		table.setDragEnabled(true);
		table.setDropMode(DropMode.INSERT_ROWS);
		return panel;
	}
	

	public final HashMap getMap() {
		return model.getAnswerMap();
	}

	/**
	 * Stops a running cell edit and returns all answers.
	 */
	public final List getValues() {
		AnswerPanel view = this;
		TableCellEditor editor;
		if (view.table.isEditing() && view.canStopEdit && (editor = view.table.getCellEditor()) != null) {
			view.canStopEdit = false;
			editor.stopCellEditing();
			view.canStopEdit = true;
		}
		return model.getAnswers();
	}

	public final void reset() {
		model.clearAnswers();
	}

	public final int getCount() {
		return model.getAnswerCount();
	}

	public final void setValue(int row, String value) {
		model.setAnswer(row, value);
	}

	public final String uniqueCopyName(String name) {
		String s = Messages.getMessage("danswerpanel.copyof", name);

		// On a clash the numbered name is tried with 2, 3, and so on, and the scan restarts over
		// all answers. If both the copy name and the number-2 name exist, the result uses 3.
		int count = 2;
		boolean found;
		List<String> values = this.model.getAnswers();
		do {
			found = false;
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i);
				// Name gibt es schon: Namen ändern und nochmal durchlaufen
				if (Messages.getCollator().equals(value, s)) {
					found = true;
					s = Messages.getMessage("danswerpanel.copynof", count++, name);
					break;
				}
			}

		}
		while (found);
		return s;
	}
}
