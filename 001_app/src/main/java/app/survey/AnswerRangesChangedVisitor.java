package app.survey;

/**
 * Visitor that ignores every editor listener.
 */
public final class AnswerRangesChangedVisitor implements DataChangeEvent {
    /**
     * Leaves every visited editor listener untouched.
     */
    @Override
    public final void visit(DataChangeListener editorListener) {
    }
}
