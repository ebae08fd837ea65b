package app.survey;

/**
 * Column with the answer texts of the multiple choice question shown in the editor; Kprim
 * answers in their readable form.
 */
final class AnswerTextColumn extends ColumnDefinition {

    private KlausResultEditorPanel owner;

    AnswerTextColumn(KlausResultEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("klausresult.tc.editor.answer");
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    protected final int getPreferredWidth() {
        return 300;
    }

    @Override
    protected final Object getValue(int row) {
        return owner.displayOptions.get(row);
    }
}
