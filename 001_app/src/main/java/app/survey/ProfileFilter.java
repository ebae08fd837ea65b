package app.survey;

/**
 * Lets through the questions that a chart report draws: scaled, number and multiple-choice
 * questions, tutor questions and the others each as the writer's flags say, explanations and
 * images only when the writer shows them.
 */
final class ProfileFilter extends QuestionTypeHelper
{
    private PdfReportWriter writer;

    ProfileFilter(PdfReportWriter writer)
    {
        this.writer = writer;
    }

    @Override
    public final boolean matches(Question question, Person person)
    {
        if (question.isSubHeading())
        {
            return true;
        }
        if (question.isExplanation())
        {
            return writer.showTitle;
        }
        if (question.isImage())
        {
            return writer.showNumbers;
        }
        if (question.isScaled() || question.isNumber() || question.isMChoice())
        {
            return question.isTutor() ? writer.showHeader : writer.showFooter;
        }
        return false;
    }

    @Override
    public final boolean isScoreable()
    {
        return false;
    }

    @Override
    public final boolean isOptional()
    {
        return false;
    }

    @Override
    public final boolean isCountable()
    {
        return true;
    }

    @Override
    public final boolean hasRange()
    {
        return false;
    }

    /** Tutor questions about other persons than the one of the report are left out. */
    @Override
    public final Person getFeedback()
    {
        return writer.surveyDeck;
    }
}
