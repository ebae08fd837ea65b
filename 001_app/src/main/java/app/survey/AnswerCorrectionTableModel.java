/*
 * Table model over the answer options of the owning KlausResultEditorPanel, with one row per entry
 * in its options list and three fixed columns. Nothing is persisted: the table identifier is null,
 * saveColumns does nothing and getRowValue returns null.
 */
package app.survey;

final class AnswerCorrectionTableModel extends ColumnTableModel {
    private ColumnDefinition[] columns;
    private KlausResultEditorPanel answers;

    @Override
    protected final String getStorageKey() {
        return "TableModelAnswerCorrection";
    }

    @Override
    public final int getRowCount() {
        // The row count is read from the owner on every call, so it follows changes to its options
        // without any notification.
        return answers.options.size();
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // The column array is built on the first call and the same array is returned on every
        // later call.
        if (columns == null) {
            columns = new ColumnDefinition[]{
                    new SelectedColumn(answers),
                    new AnswerTextColumn(answers),
                    new CorrectnessColumn(answers)
            };
        }

        return columns;
    }

    @Override
    protected final String getTableIdentifier() {
        return null;
    }

    @Override
    protected final void saveColumns(String id) {
    }

    @Override
    public final Object getRowValue(int index) {
        return null;
    }


    AnswerCorrectionTableModel(KlausResultEditorPanel owner) {
        super(true);
        answers = owner;
    }
}
