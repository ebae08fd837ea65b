/*
 * Returns one fixed label, whatever evaluation the constructor receives.
 */
package app.survey;

final class EvaluationTypeName implements Labeled {
    @Override
    public final String getLabel() {
        return "Bereichsauswertung";
    }

    EvaluationTypeName(AreaEvaluation areaEvaluation) {
    }
}
