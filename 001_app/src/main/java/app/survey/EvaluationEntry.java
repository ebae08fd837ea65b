package app.survey;

/**
 * A course linked into an evaluation whose link is not confirmed yet.
 */
final class EvaluationEntry {

    /** the linked course. */
    final Evaluation evaluation;

    /** the evaluation the course is linked into. */
    final Evaluation2 evaluationData;

    EvaluationEntry(Evaluation evaluation, Evaluation2 evaluationData) {
        this.evaluation = evaluation;
        this.evaluationData = evaluationData;
    }
}
