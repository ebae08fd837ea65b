package app.survey;

final class OtherTextQuestionFilter extends QuestionTypeHelper {
    private ScaleBoundsSettings config;

    @Override
    public final boolean isScoreable() {
        return false;
    }

    @Override
    public final Person getFeedback() {
        return this.config.evaluatedPerson;
    }

    @Override
    public final boolean isOptional() {
        return false;
    }

    @Override
    public final boolean isCountable() {
        return false;
    }

    @Override
    public final boolean hasRange() {
        return this.config.showHeadings;
    }

    OtherTextQuestionFilter(ScaleBoundsSettings config) {
        this.config = config;
    }

    /**
     * Checks run in this order. A disabled config rejects everything, and sub-headings depend only
     * on showHeadings. Only multiple-choice questions that have an other-text and a non-MANY
     * answer store reach isIncluded. Tutor questions then use showTutorQuestions and the rest use
     * showOtherQuestions.
     */
    @Override
    public final boolean matches(Question question, Person subject) {
        if (!this.config.enabled) {
            return false;
        }
        if (question.isSubHeading()) {
            return this.config.showHeadings;
        }
        if (!question.isMChoice()) {
            return false;
        }
        if (question.getEnterOtherText().length() == 0) {
            return false;
        }
        if (question.getNormalType() == ContentType.MANY) {
            return false;
        }
        if (!this.config.isIncluded(question, false, subject)) {
            return false;
        }
        if (question.isTutor()) {
            return this.config.showTutorQuestions;
        }
        return this.config.showOtherQuestions;
    }
}
