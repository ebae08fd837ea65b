/*
 * Task that reloads the given mailer's table when executed.
 */
package app.survey;

final class RefreshTrigger implements Task
{
    private QuestionnaireMailer2 mailer;

    RefreshTrigger(QuestionnaireMailer2 mailer)
    {
        this.mailer = mailer;
    }

    public final void execute()
    {
        mailer.reloadTable();
    }
}
