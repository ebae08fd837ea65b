/*
 * Background task that finishes a wizard: it moves the assessment files through
 * TransferAssessmentsTask, then closes the wizard screen and shows its finish card.
 */
package app.survey;

import java.io.IOException;

public final class SaveProgressJob extends ProgressTask {

    private TransferAssessmentsTask progressSaver;
    private WizardScreen owner;

    public SaveProgressJob (WizardScreen screen, TransferAssessmentsTask saver) {
        super ();
        owner = screen;
        progressSaver = saver;
    }

    @Override
    public final String getActionName () {
        return Messages.getMessage ("reco.ti.save.progress", new Object[0]);
    }

    @Override
    public final int getPriority () {
        return 0;
    }

    @Override
    public final void execute () {
        // Any pending backup is cancelled before the files are moved.
        BackupManager.cancelBackup ();
        try {
            progressSaver.moveFiles ();
        } catch (IOException readonly) {
            WizardScreen.log.error ("Could not move", readonly);
            // A failed move is logged and rethrown as a controlled failure, so close and the
            // finish card are skipped.
            throw new ControlledFailureException (Messages.getMessage ("reco.er.could.not.save.progress", new Object[0]), readonly);
        }
        owner.close ();
        owner.showCard ("finish");
    }

}
