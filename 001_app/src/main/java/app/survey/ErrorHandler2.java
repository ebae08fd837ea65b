package app.survey;

final class ErrorHandler2 implements TextListener
{
    private StartTaskListener owner;

    ErrorHandler2(StartTaskListener st)
    {
        owner = st;
    }

    @Override
    public final void onValue(String ev)
    {
        // A null message falls back to the generic message. The task is cancelled after the
        // message in both cases.
        if (ev != null)
            UiFactory.showErrorMessage(ev);
        else
            UiFactory.showErrorMessage(Messages.getMessage("reco.er.generic"));
        owner.holder.task.cancel();
    }
}
