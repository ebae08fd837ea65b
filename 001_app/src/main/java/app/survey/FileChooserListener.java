/*
 * Opens the file chooser over the edit panel. Once a file is approved and passes validateFile, it
 * is stored in the image panel, its absolute path is shown, and the name field is filled with its
 * base name.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Waehlt eine Datei aus und uebernimmt Pfad und Namen in das Panel.
 */
final class FileChooserListener implements ActionListener {
    private JFileChooser chooser;
    private DocumentEditPanel owner;

    FileChooserListener(DocumentEditPanel owner, JFileChooser chooser) {
        this.owner = owner;
        this.chooser = chooser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The result is anything other than APPROVE_OPTION when the user cancels or the dialog
        // fails; in that case nothing changes.
        int result = this.chooser.showOpenDialog(owner.getPanel());
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = this.chooser.getSelectedFile();
            String message = owner.validateFile(file);
            // A non-null message means the file was rejected; the error is shown and the panel
            // keeps its previous file.
            if (message != null) {
                UiFactory.showErrorMessage( message);
                return;
            }

            String name = file.getAbsolutePath();
            owner.filePanel.setImageFile(file);
            owner.serverLabel.setText(name);
            String base = FileSelector.getBaseName(file);
            // Base names longer than 30 characters are cut to their first 29, so a 40-character
            // name becomes 29 characters long.
            if (base.length() > 30) {
                base = base.substring(0, 29);
            }
            owner.nameField.setText(base);
            owner.filePanel.repaint();
        }
    }
}
