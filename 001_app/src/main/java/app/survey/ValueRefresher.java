package app.survey;

/**
 * Runs when a new answer range was created in the editor's dialog: the range is offered in all
 * range boxes and chosen for the question being edited.
 */
final class ValueRefresher implements Task3 {
    private ScaledQuestionEditor editor;

    ValueRefresher(ScaledQuestionEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void execute() {
        EvalScheme range = editor.changeHandler.result;
        if (range == null) {
            return;
        }
        SharedComboBox.addKnownItem(range);
        editor.rangeBox.setSelectedItem(range);
    }
}
