/*
 * Prepares and starts saving the document window's data. With no file yet, it asks for one. With a
 * file and a global change flag set, it asks the user about the save. In several branches it sets
 * the saver's backupRequested flag. It then commits the backup, installs a TempFileCleaner as
 * cancel handler and submits the saver to ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.Main;

import javax.swing.JOptionPane;

/**
 * Action for saving modified data to file.
 */
/* package */ final class SaveAction implements ActionHandler
{
    final DocumentWindow window;

    /* package */ SaveAction(DocumentWindow window)
    {
        this.window = window;
    }


    @Override
    public final void execute()
    {
        // pruefen, ob fuer Dateizugriffe der Speicherort bekannt ist

        if (this.window.file == null)
        {
            this.window.file = this.window.chooseSaveFile();
        }
        else
        {
            // The global change event is read as a Boolean. A missing or false value leads to
            // backupRequested being set.
            Boolean evt = (Boolean) Main.getGlobal(Main.changeEvent);

            if (evt != null && evt.equals(Boolean.TRUE))
            {
                int result = JOptionPane.showConfirmDialog(this.window,
                        Messages.getMessage("filedbsave.msg"),
                        Messages.getMessage("filedbsave.ti"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                // Only an explicit NO sets backupRequested in this branch. YES and a closed dialog
                // leave it unchanged.
                if (result == JOptionPane.NO_OPTION)
                {
                    this.window.saver.backupRequested = true;
                }
            }
            else
            {
                this.window.saver.backupRequested = true;
            }
        }

        // If choosing a file gave null, backupRequested is set as well.
        if (this.window.file == null)
        {
            this.window.saver.backupRequested = true;
        }

        BackupManager.commitBackup();

        // The cancel handler is attached before submission, so it is in place whenever the saver
        // runs.
        this.window.saver.setCancelHandler(new TempFileCleaner(
                this));
        ActionRunner.submit(this.window.saver);
    }
}
