package app.survey;

/**
 * Accepts only evaluations without any catalog.
 */
final class EmptyListFilter extends Filter
{
    @Override
    public final boolean matches(Object object)
    {
        final Evaluation e = (Evaluation) object;
        // Any catalog in getAllCatalogs excludes the evaluation.
        return e.getAllCatalogs().isEmpty();
    }
}
