package app.survey;

public final class ReloadPersonsVisitor implements ResultVisitor {

    @Override
    public void visit(QuestionEditorListener model) {
        model.validateInput();
    }
}
