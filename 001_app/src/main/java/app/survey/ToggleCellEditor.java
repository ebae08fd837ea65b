/*
 * Cell editor that puts an "ändern" button in place of the cell and remembers the EvalScheme and
 * row being edited. When the editor value is read during an edit, it opens an AnswerRangeDialog
 * for that item through ActionRunner, sends the dialog's result through owner.mapping to a
 * TableRowUpdateAction, and returns null as the cell value. The editing flag opens the dialog at
 * most once per edit.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

//==============================================================
// SCALE EDITOR
//==============================================================

final class ToggleCellEditor extends DefaultCellEditor {
	final	AnswerRangeTableModel owner;
	private	JButton				button;
	EvalScheme					item;
	boolean						editing;
	int							row;

	public ToggleCellEditor(AnswerRangeTableModel owner, JCheckBox box) {
		// The check box is passed only to the DefaultCellEditor constructor; the component
		// actually shown while editing is the button.
		super(box);
		this.owner = owner;
		
		button = new JButton();
		button.setOpaque(true);
		button.addActionListener(new StopEditingListener(this, owner));
	}
	
	@Override
	public final Object getCellEditorValue() {
		if (editing) { 
			AnswerRangeDialog dialog;
			// The update action is set as the mapping delegate before the dialog runs, so the
			// listener registered on the dialog has a target for its result.
			owner.mapping.delegate = new TableRowUpdateAction(this, dialog = new AnswerRangeDialog(owner, item));
			dialog.setDialogListener(owner.mapping);
			ActionRunner.execute(dialog);
		}
		// Cleared after every read, so a second read in the same edit opens no second dialog.
		editing = false;
		return null;
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, 
				Object value, boolean isSelected, int row, int column) { 
		if (isSelected) {
			button.setForeground(table.getSelectionForeground());
			button.setBackground(table.getSelectionBackground());
		}
		else {
			button.setForeground(table.getForeground());
			button.setBackground(table.getBackground());
		}
		item = (EvalScheme) value;
		this.row = row;
		button.setText("ändern");
		editing = true;
		return button;
	}

	@Override
	public final boolean stopCellEditing() {
		// Cleared before the superclass stops editing, so a value read that this stop triggers
		// does not open the dialog.
		editing = false;
		return super.stopCellEditing();
	}

	@Override
	protected final void fireEditingStopped() {
		super.fireEditingStopped();
	}
}
