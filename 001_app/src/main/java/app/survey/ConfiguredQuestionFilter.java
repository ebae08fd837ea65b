package app.survey;

/**
 * An instance of this class filters questions and comments based on configuration settings
 * which were entered by the user.
 *
 */
final class ConfiguredQuestionFilter extends QuestionTypeHelper {
    /**
     * The report configuration.
     */
    private CommentPageReport config;

    /**
     * Create a new question filter based on the specified configuration
     * which is entered by the user when the report is requested.
     *
     * @param c configuration. <B>Note:</B> this object stores only a reference.
     */
    ConfiguredQuestionFilter(final CommentPageReport c) {
        super();
        config = c;
    }


    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#matches(app.survey.Question, app.survey.Person)
     */
    @Override
    public final boolean matches(final Question q, final Person evaluatedPerson) {

        if (q.isSubHeading()) {
            // evaluate headers
            return config.showHeadings;
        }

        // do not advertise non-comment questions
        if (!q.isFreeText()) {
            return false;
        }

        // do not write comments if not configured
        if (!config.showComments) {
            return false;
        }

        if (config.showPublicOnly && !q.isPublicRep()) {
            // write only public questions as desired
            return false;
        }

        // skip personal data in any case
        if (q.isPersonCode()) {
            return false;
        }

        if (!config.isIncluded(q, config.shouldSkip(q), evaluatedPerson)) {
            return false;
        }

        if (q.isTutor()) {
            return config.showTutorQuestions;
        }

        return config.showOtherQuestions;
    }

    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#hasRange()
     */
    @Override
    public final boolean hasRange() {
        return config.showHeadings;
    }

    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#isScoreable()
     */
    @Override
    public final boolean isScoreable() {
        return false;
    }

    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#isOptional()
     */
    @Override
    public final boolean isOptional() {
        return false;
    }

    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#isCountable()
     */
    @Override
    public final boolean isCountable() {
        return false;
    }

    /* (non-Javadoc)
     * @see app.survey.QuestionTypeHelper#getFeedback()
     */
    @Override
    public final Person getFeedback() {
        return config.evaluatedPerson;
    }

}
