/*
 * Supplies a String table column titled "Fach", 150 pixels wide, whose cell for each row is the
 * display name of the faculty of the question the model returns for that row.
 */
package app.survey;

/**
 * The fach of the evaluation that asks for the link.
 */
final class ConfirmLinkedSubjectColumn extends ColumnDefinition {
    private ConfirmLinkedModel model;

    ConfirmLinkedSubjectColumn(ConfirmLinkedModel model) {
        super();
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Fach";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 150;
    }

    @Override
    public final Object getValue(int row) {
        // No null check here, so a question and its faculty must exist for every row the table
        // asks for.
        return model.getQuestion(row).getFaculty().getDisplayName();
    }
}
