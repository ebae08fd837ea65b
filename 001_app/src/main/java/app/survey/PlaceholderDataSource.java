package app.survey;

/**
 * The filter of a text page: its write methods for single items do nothing, so no question is
 * planned for it.
 */
final class PlaceholderDataSource extends QuestionTypeHelper
{
    private ReportPlaceholderPart owner;

    PlaceholderDataSource(ReportPlaceholderPart part)
    {
        owner = part;
    }

    @Override
    public final boolean matches(Question question, Person context)
    {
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
        return false;
    }

    @Override
    public final boolean hasRange()
    {
        return false;
    }
}
