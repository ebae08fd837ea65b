/*
 * Task that stores the range built by an AnswerRangeDialog's answer panel into the catalog field
 * of the edited item, then fires a row update for just the editor's row.
 */
package app.survey;

final class TableRowUpdateAction
    implements Task3
{

    @Override
    public final void execute()
    {
        editor.owner.catalog.replaceField(editor.item, dialog.answerPanel.buildRange());
        editor.owner.fireTableRowsUpdated(editor.row, editor.row);
    }

    TableRowUpdateAction(ToggleCellEditor togglecelleditor, AnswerRangeDialog answerrangedialog)
    {
        editor = togglecelleditor;
        dialog = answerrangedialog;
    }

    private ToggleCellEditor editor;
    private AnswerRangeDialog dialog;
}
