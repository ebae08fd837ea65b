package app.survey;

/**
 * Task whose only effect is reloading the given mailer view.
 */
final class RefreshTrigger implements Task
{
    private QuestionnaireMailerView mailer;

    RefreshTrigger(QuestionnaireMailerView mailer)
    {
        this.mailer = mailer;
    }

    public final void execute()
    {
        mailer.reload();
    }
}
