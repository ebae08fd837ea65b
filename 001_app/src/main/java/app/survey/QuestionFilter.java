package app.survey;

import java.util.HashMap;
import java.util.List;

/**
 * Whether a {@link Question} matches the requirements of a question type.
 * The behaviour of <code>matches(Question, Person)</code> depends on the fields marked FILTER.
 */
public final class QuestionFilter extends QuestionTypeHelper
{
    private boolean expectedFlag;    /* FILTER */
    private boolean allowedFlag;     /* FILTER */
    private boolean singleAllowed;   /* FILTER */
    private boolean rangeAllowed;    /* FILTER */
    private Person scale;            /* FILTER */

    /**
     * Create a QuestionFilter with the given FILTER values.
     */
    public QuestionFilter(boolean expectedFlag, boolean allowedFlag, boolean singleAllowed, boolean rangeAllowed, Person scale)
    {
        this.expectedFlag = expectedFlag;
        this.allowedFlag = allowedFlag;
        this.singleAllowed = singleAllowed;
        this.rangeAllowed = rangeAllowed;
        this.scale = scale;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean matches(Question question, Person context)
    {
        // Order matters: this check runs first, so a question whose tutor flag equals expectedFlag
        // is rejected even if a later rule would match it.
        if (question.isTutor() == expectedFlag)
            return false;                                                 // Tutorenfragen.
        // A single-answer multiple-choice question with ordered options always matches, whatever
        // singleAllowed and rangeAllowed say.
        if (question.isMChoice() && !question.allowsMultipleAnswers()
            && question.hasOrderedOptions())
            return true;                                                  // Auswahlfragen.
        if (question.isSubHeading())
        {
            // A subheading at position 1 in a block with iteration mode DOZENT always matches;
            // every other subheading depends on singleAllowed.
            if (question.getPosition().intValue() == 1                    // ... Position ...
                && question.getQuestionBlock().getLayout() == IterationMode.DOZENT) // ... Block "Dozent".
                return true;
            return singleAllowed;
        }
        if (question.isExplanation())
            return rangeAllowed;
        // Anything not handled above matches only if it is a scaled question.
        return question.isScaled();                                       // Skalenfragen.
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isScoreable()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isCountable()
    {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean hasRange()
    {
        return allowedFlag;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isOptional()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isRangeQuestion(Question question)
    {
        // && binds tighter than ||, so this reads: scaled, or multiple choice with ordered
        // options.
        return question.isScaled() || question.isMChoice() && question.hasOrderedOptions();
    }

    /** {@inheritDoc} */
    @Override
    public final Person getFeedback()
    {
        return scale;
    }

    /**
     * {@inheritDoc}
     * Returns null if the question is null or has no range. Uses either the question-scale's range
     * or, if the question is not a scaled question, the first and last MChoice-answers with their
     * values in parentheses (key-format "text (value)").
     */
    @Override
    public final ResultKey createRange(Question optionQuestion)
    {
        // Null and non-range questions return null here, so the exception below is reached only if
        // this test and the branches disagree.
        if (optionQuestion == null || !isRangeQuestion(optionQuestion))
            return null;
        if (optionQuestion.isScaled())
        {
            final ResultKey scale = optionQuestion.getScale().getData();
            // For example, sortOrder 5 and description "gut" give the description "gut (5)"; the
            // label always starts with "(1) ".
            return new ResultKey("(1) " + scale.label, scale.description
                                 + " (" + scale.sortOrder + ")", scale.sortOrder,
                                 scale.status, new HashMap());
        }
        else if (optionQuestion.isMChoice() && optionQuestion.hasOrderedOptions())
        {
            // The answer list must not be empty, or get(0) throws; only the first and last answers
            // are used.
            List answers = optionQuestion.getAnswers();
            String label = (String) answers.get(0) + " ("
                + formatValue(optionQuestion, (String) answers.get(0)) + ")";
            String description = (String) answers.get(answers.size() - 1) + " ("
                + formatValue(optionQuestion, (String) answers.get(answers.size() - 1)) + ")";
            AnswerRangeOptimum optimum;
            // LEFT only when the first value is strictly smaller. Values 1..5 give LEFT, 5..1 give
            // RIGHT, and equal end values also give RIGHT.
            boolean ascending = optionQuestion.getAnswerValue((String) answers.get(0)).intValue()
                                < optionQuestion.getAnswerValue((String) answers.get(answers.size() - 1)).intValue();
            if (ascending)
                optimum = AnswerRangeOptimum.LEFT;
            else
                optimum = AnswerRangeOptimum.RIGHT;
            // The third argument is the number of answers; for example, five answers give 5.
            return new ResultKey(label, description, Integer.valueOf(answers.size()), optimum, new HashMap());
        }
        else
            throw new IllegalStateException("programming error, frage has no range: " + optionQuestion);
    }
}
