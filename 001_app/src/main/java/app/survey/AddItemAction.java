/*
 * Task that takes a section from the dialog's creator, adds it to the evaluation combo, selects it
 * there and then submits the dialog.
 */
package app.survey;

final class AddItemAction implements Task3 {
    private EvalSelectionDialog editor;

    AddItemAction(final EvalSelectionDialog editor) {

        this.editor = editor;

    }

    @Override
    public final void execute() {

        final Evaluation2 e = this.editor.creator.getSection();
        this.editor.evalCombo.addItem(e);
        this.editor.evalCombo.setSelectedItem(e);
        this.editor.onSubmit();

    }
}
