package app.survey;

/* package */ final class FlagFilter extends Filter
{
    /**
     * Accepts only evaluations for which hasQuestionnaire returns true.
     */
    @Override
    public final boolean matches(Object object)
    {
        final Evaluation e = (Evaluation) object;
        return e.hasQuestionnaire();
    }
}
