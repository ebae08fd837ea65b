/*
 * Defines a 150-pixel table column titled Evaluation. For each row it shows the label of the
 * Evaluation2 that the model returns from getQuestion(row).
 */
package app.survey;

final class EvaluationColumn extends ColumnDefinition {
    private ConfirmLinkedModel model;

    EvaluationColumn(ConfirmLinkedModel model) {
        super();
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Evaluation";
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
        Evaluation2 d = model.getQuestion(row);
        Object o = d.getLabel();
        return o;
    }
}
