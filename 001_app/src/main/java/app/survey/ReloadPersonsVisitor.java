package app.survey;

public final class ReloadPersonsVisitor implements DataChangeEvent {

    @Override
    public void visit(QuestionEditorListener model) {
        model.validateInput();
    }
}
