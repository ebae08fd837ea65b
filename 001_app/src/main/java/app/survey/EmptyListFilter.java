package app.survey;

/**
 * Accepts only evaluations with an empty result list.
 */
final class EmptyListFilter extends Filter
{
    @Override
    public final boolean matches(Object object)
    {
        final Evaluation e = (Evaluation) object;
        // Any result of any kind in getAllCatalogs excludes the evaluation.
        return e.getAllCatalogs().isEmpty();
    }
}
