package app.survey;

import java.util.Vector;

/**
 * Moves the chosen courses into another evaluation.
 */
final class MoveToEvaluationAction extends ProgressTask {

    /** The courses to move. */
    Vector evaluations;

    /** The evaluation they go to. */
    Evaluation2 target;

    @Override
    public final String getActionName() {
        return "Veranstaltungen in andere Evaluation bewegen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void execute() {
        for (int i = 0; i < evaluations.size(); i++) {
            reportProgress(i, evaluations.size(), getActionName(), "Bewege Veranstaltungen");
            ((Evaluation) evaluations.elementAt(i)).moveToEvaluation(target);
        }
    }
}
