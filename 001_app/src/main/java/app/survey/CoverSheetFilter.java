/*
 * Accepts only evaluations whose getStatistics value is the TYPE_COVER_SHEET constant, compared by
 * reference.
 */
package app.survey;

final class CoverSheetFilter extends Filter
{
    @Override
    public final boolean matches(Object object)
    {
        final Evaluation e = (Evaluation) object;
        return (e.getStatistics() == QuestionnaireType.TYPE_COVER_SHEET);
    }
}
