/*
 * Responds to the button of a ScanDirectoryPanel. It passes the directory chosen there to the
 * paper control as the scan input directory and shows an error message if that fails.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/**
 * Übernimmt das gewählte Eingabeverzeichnis zum Scannen.
 */
final class ChooseInputDirListener implements ActionListener {

    private ScanDirectoryPanel owner;

    ChooseInputDirListener(ScanDirectoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String dir;

        // If no path is chosen, or the path is not accessible, the code shows the privileges
        // message with that path, which may be null.
        if (((dir = owner.directoryChooser.getPath())!=null)&&(Stuff.isAccessible(dir))) {
            try {
                MainFrame.requirePaperControl ().setInputDir(new File(dir));
            } catch (IOException ioe) {
                UiFactory.showErrorMessage(Messages.getMessage(
                        "reco.er.invalid.input.dir", new Object[] { dir }));
            }
        } else {
            UiFactory.showErrorMessage(Messages.getMessage(
                    "reco.er.insufficient.privileges.on.input.dir",
                    new Object [] { dir }));
        }

        // Runs on every path, including both error paths, so the panel always shows the current
        // status.
        owner.refreshStatus();
    }
}
