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
        ActionRunner.execute( new TableRowsModel( this.context.getName10(), this.context.getRecipients(), this.context.getSubject(), this.context.getMessageText() ) );
        if( this.parent.mailSettings != null ) {
            this.parent.mailSettings.execute();
        }

    }
}
