/*
 * Task that first hands the mailer's action name, sent list, failed list and failure reasons to
 * `ActionRunner` as a `TableRowsModel`. After that, it runs the wizard's mail settings task, if
 * the wizard has one.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class RunAndNotifyListener implements Task {
    private QuestionnaireMailer context;
    private QuestionnaireMailWizard parent;

    RunAndNotifyListener( QuestionnaireMailWizard wizard, QuestionnaireMailer mailer ) {
        this.parent = wizard;
        this.context = mailer;
    }

    @Override
    public final void execute() {
        ActionRunner.execute( new TableRowsModel( this.context.getActionName(), this.context.getSentList(), this.context.getFailedList(), this.context.getFailureReasons() ) );
        // The mail settings step is optional; when the field is null, only the result table is
        // run.
        if( this.parent.mailSettings != null ) {
            this.parent.mailSettings.execute();
        }

    }
}
