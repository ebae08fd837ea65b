package app.survey;

final class EvaluationFilter extends QuestionTypeHelper {
    EvaluationFilter(RankingCalculator calculator) {
    }

    /**
     * This matches single-answer multiple-choice or scaled questions, excluding tutor questions.
     * The tutor argument does not affect the result.
     */
    @Override
    public final boolean matches(Question q, Person tutor) {
        if (((q.isMChoice() && !q.allowsMultipleAnswers()) || q.isScaled())
                && !q.isTutor()) {
            return true;
        }
        return false;
    }

    /**
     * Every capability flag of this filter is false.
     */
    @Override
    public final boolean isScoreable() {
        return false;
    }

    @Override
    public final boolean isOptional() {
        return false;
    }

    @Override
    public final boolean hasRange() {
        return false;
    }

    @Override
    public final boolean isCountable() {
        return false;
    }
}
