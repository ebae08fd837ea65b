package app.survey;

public final class EvaluationListModel extends WithdrawLinkTask
{
    @Override
    protected final Evaluation getTarget()
    {
        return (Evaluation)item;
    }

    @Override
    protected final Evaluation2 getLinkData()
    {
        // Always links to the evaluation currently open in the main frame.
        return MainFrame.requireOpenEvaluation();
    }

    @Override
    public final String describe(Object child)
    {
        return null;
    }
}
