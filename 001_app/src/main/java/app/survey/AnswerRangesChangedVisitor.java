package app.survey;

/**
 * Visitor that ignores every data change listener.
 */
public final class AnswerRangesChangedVisitor implements DataChangeEvent {
    /**
     * Leaves every visited data change listener untouched.
     */
    @Override
    public final void visit(DataChangeListener editorListener) {
    }
}
