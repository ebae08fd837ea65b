/*
 * Task that reloads the given mailer's table when executed, the same behaviour as RefreshTrigger.
 */
package app.survey;

final class RefreshTriggerAlt implements Task
{
    private QuestionnaireMailer2 mailer;

    RefreshTriggerAlt(QuestionnaireMailer2 mailer)
    {
        this.mailer = mailer;
    }

    public final void execute()
    {
        mailer.reloadTable();
    }
}
