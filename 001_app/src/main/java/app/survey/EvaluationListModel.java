/*
 * Link task whose target is the inherited value cast to Evaluation, whose link data is the
 * evaluation MainFrame requires open, and whose labels are null.
 */
package app.survey;

public final class EvaluationListModel extends WithdrawLinkTask
{
    @Override
    protected final Evaluation getTarget()
    {
        return (Evaluation)value;
    }

    @Override
    protected final Evaluation2 getLinkData()
    {
        return MainFrame.requireOpenEvaluation();
    }

    @Override
    public final String getLabel(Object child)
    {
        return null;
    }
}
