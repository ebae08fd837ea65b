package app.survey;

/**
 * Accepts only evaluations with a positive count.
 */
final class PositiveCountFilter extends Filter
{
    @Override
    public final boolean matches(Object object)
    {
        final Evaluation e = (Evaluation) object;
        // The count tested is the paper count; zero excludes the evaluation.
        return (e.getPaperCount() > 0);
    }
}
