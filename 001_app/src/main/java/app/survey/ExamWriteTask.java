/*
 * Progress task that fills the current exam with simulated participants. If the dialog's checkbox
 * asks for a new exam, random answers are generated first. Then the participant count from the
 * dialog's size field is filled in, and the exam is reset. Progress moves through 20, 40 and 60
 * percent.
 */
package app.survey;

final class ExamWriteTask extends ProgressTask {
    private CheatDialog panel;

    ExamWriteTask( CheatDialog panel ) {
        this.panel = panel;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final String getActionName() {
        return "Klausuren schreiben";
    }

    @Override
    public final void execute() {
        this.setProgressPercent( 20, "Klausurdaten f\u00fcllen", "Start" );
        if( this.panel.newCheckBox.isSelected() ) {
            this.setProgressPercent( 40, "Klausurdaten f\u00fcllen", "Klausur anlegen" );
            ExamPerspective.generateRandomAnswers();
        }

        // This check runs after any generation step. If there are still no selectable questions,
        // the task stops with a controlled failure before any participants are written.
        if( ExamPerspective.getSelectableQuestions().size() == 0 ) {
            throw new ControlledFailureException( "Keine Klausur vorhanden" );
        } else {
            this.setProgressPercent( 60, "Klausurdaten f\u00fcllen", "Klausuren ausf\u00fcllen" );
            ScoreCalculator.fillParticipants( this.panel.sizeField.getIntValue() );
            KlausApplication.resetExam();
        }
    }
}
