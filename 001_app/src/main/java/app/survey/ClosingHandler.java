package app.survey;

public final class ClosingHandler implements ResultVisitor {

    @Override
    public void visit(QuestionEditorListener model) {
        model.validateInput();
    }
}
