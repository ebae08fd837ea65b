package app.survey;

/**
 * The user cancelled the started task: the wizard screen is told, as after an error but without a
 * message.
 */
final class CancelHandler implements StringConsumer
{
    private StartTaskListener owner;

    CancelHandler(StartTaskListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void accept(String message)
    {
        owner.holder.task.fireFinishedEvent();
    }
}
