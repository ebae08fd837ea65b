/*
 * On any text value, shows the mailer's outcome by running a TableRowsModel through ActionRunner,
 * built from its action name, sent list, failed list and failure reasons.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class QuestionnaireMailReportListener implements TextListener {
    private QuestionnaireMailer context;

    QuestionnaireMailReportListener( QuestionnaireMailWizard wizard, QuestionnaireMailer mailer ) {
        this.context = mailer;
    }

    @Override
    public final void onValue( String value ) {
        // The value is not read, and the lists are fetched each time a value arrives rather than
        // when the listener is built.
        ActionRunner.execute( new TableRowsModel( this.context.getActionName(), this.context.getSentList(), this.context.getFailedList(), this.context.getFailureReasons() ) );
    }
}
