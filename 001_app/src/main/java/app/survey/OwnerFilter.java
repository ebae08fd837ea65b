package app.survey;

/**
 * Matches scaled questions; tutor questions only if the owner includes them.
 */
final class OwnerFilter extends QuestionTypeHelper
{
    private IndicatorProfileExporter owner;

    OwnerFilter(IndicatorProfileExporter exporter)
    {
        owner = exporter;
    }

    @Override
    public final boolean matches(Question question, Person context)
    {
        // Tutor questions pass only when showSecond is set. The flag is read on every call, so
        // changes on the exporter apply at once.
        return question.isScaled() && (owner.showSecond || !question.isTutor());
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
