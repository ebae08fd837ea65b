/*
 * Tells whether an evaluation may be opened in the current request: getName returns a message key
 * when access is refused and null when it is allowed.
 */
package app.survey;

import org.apache.tapestry.IRequestCycle;

public final class EvalAccessCheck implements CycleComponent {
    private Evaluation2 evaluation;
    private IRequestCycle cycle;

    public EvalAccessCheck(Evaluation2 evaluation, IRequestCycle cycle) {
        this.evaluation = evaluation;
	    this.cycle = cycle;
    }

    @Override
    public final String getName() {
        // The phase check comes first, so an evaluation in ANALYZE reports that key even when it
        // is also offline.
        if (evaluation.getStatus() == EvaluationPhase.ANALYZE) {
            return "errorMsg.evalNotAccessible";
        } else if (!AccessRules.isOnlineAccessible(evaluation)) {
            return "errorMsg.evalOffline";
        } else {
            return null;
        }
    }

    @Override
    public final IRequestCycle getRequestCycle() {
        return cycle;
    }

}
