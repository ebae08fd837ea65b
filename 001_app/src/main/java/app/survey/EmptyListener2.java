package app.survey;

/**
 * Ignores every visited listener, for places that need a ResultVisitor but no reaction.
 */
public final class EmptyListener2 implements ResultVisitor {

    @Override
    public void visit(QuestionEditorListener value) {
        // empty
    }

}
