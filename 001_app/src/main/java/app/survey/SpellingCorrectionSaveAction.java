/*
 * Task that saves spelling corrections. On execute it replaces the field for the given scheme in
 * the action's data source with the range built from the action's correction queue.
 */
package app.survey;

final class SpellingCorrectionSaveAction implements Task3 {
    private CorrectTextsAction action;
    
    /**
     * The scheme to use.
     */
    private EvalScheme scheme;
    
    SpellingCorrectionSaveAction(CorrectTextsAction action, EvalScheme scheme) {
        this.action = action;
        this.scheme = scheme;
    }

    public final void execute() {
        action.dataSource.replaceField(scheme, action.correctionQueue.buildRange());
    }
}
