/*
 * Edits table cells in a validating text field whose two size arguments are both the given length.
 */
package app.survey;

import javax.swing.DefaultCellEditor;

final class NumberCellEditor extends DefaultCellEditor
{


	public NumberCellEditor(TableViewPanel table, int length)
	{
		super(UiFactory.createValidatingTextField(length, length, (ChangeNotifier) null));
	}
}
