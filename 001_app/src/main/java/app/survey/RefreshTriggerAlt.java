package app.survey;

/**
 * Same effect as RefreshTrigger: executing only reloads the mailer view.
 */
final class RefreshTriggerAlt implements Task
{
    private QuestionnaireMailerView mailer;

    RefreshTriggerAlt(QuestionnaireMailerView mailer)
    {
        this.mailer = mailer;
    }

    public final void execute()
    {
        mailer.reload();
    }
}
