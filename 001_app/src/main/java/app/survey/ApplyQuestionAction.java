/*
 * Binds an editor's current values into a catalog item through bindModel, then dispatches an edit
 * for that item together with its parent.
 */
package app.survey;

final class ApplyQuestionAction implements Task3 {

    private AbstractEditor editor;
    private CatalogItem question;

    ApplyQuestionAction(CorrectionTextsAction correctionTextsAction, AbstractEditor editor, CatalogItem question) {
        this.editor = editor;
        this.question = question;
    }

    @Override
    public final void execute() {
        editor.bindModel(question);
        AbstractPerspective.dispatchEdit(question, question.getParent());
    }
}
