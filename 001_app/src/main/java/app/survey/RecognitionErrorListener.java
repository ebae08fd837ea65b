package app.survey;

final class RecognitionErrorListener implements TextListener
{
    private StartTaskListener owner;

    RecognitionErrorListener(StartTaskListener st)
    {
        owner = st;
    }

    @Override
    public final void onValue(String ev)
    {
        // A null message falls back to the generic message. The task's finished event fires after the
        // message in both cases.
        if (ev != null)
            UiFactory.showErrorMessage(ev);
        else
            UiFactory.showErrorMessage(Messages.getMessage("reco.er.generic"));
        owner.holder.task.fireFinishedEvent();
    }
}
