package app.survey;

final class ParticipantFilter2 extends QuestionTypeHelper {
    private ScaleBoundsSettings config;

    @Override
    public final boolean isScoreable() {
        return false;
    }

    @Override
    public final Person getPerson() {
        return this.config.person;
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
        return this.config.subHeadingAllowed;
    }

    ParticipantFilter2(ScaleBoundsSettings config) {
        this.config = config;
    }

    /**
     * Checks run in this order. A disabled config rejects everything, and sub-headings depend only
     * on subHeadingAllowed. Only multiple-choice questions that have an other-text and a non-MANY
     * answer store reach shouldShow. Tutor questions then use tutorAllowed and the rest use
     * otherAllowed.
     */
    @Override
    public final boolean matches(Question question, Person subject) {
        if (!this.config.enabled) {
            return false;
        }
        if (question.isSubHeading()) {
            return this.config.subHeadingAllowed;
        }
        if (!question.isMChoice()) {
            return false;
        }
        if (question.getEnterOtherText().length() == 0) {
            return false;
        }
        if (question.getAnswerStore() == ContentType.MANY) {
            return false;
        }
        if (!this.config.shouldShow(question, false, subject)) {
            return false;
        }
        if (question.isTutor()) {
            return this.config.tutorAllowed;
        }
        return this.config.otherAllowed;
    }
}
