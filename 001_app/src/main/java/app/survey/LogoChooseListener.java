/*
 * Handles the logo button of a LogoChooser. It opens the owner's file chooser over the main window
 * and rejects files that are not images. It then either updates the existing stored logo with the
 * new file and MIME type, or creates a new StoredDocument under the owner's logo key. Afterwards
 * the preview panel shows the file and the label shows a shortened path.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;

final class LogoChooseListener implements ActionListener {
    private LogoChooser owner;

    LogoChooseListener(LogoChooser owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int returnValue = owner.fileChooser.showOpenDialog(MainFrame.getMainWindow());
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File file = owner.fileChooser.getSelectedFile();
            // Any file that fails the image check ends the handler with an error message and
            // changes nothing.
            if (!MimeTypes.isImageFile(file)) {
                UiFactory.showErrorMessage(
                        Messages.getMessage("logochooser.only.image.formats.allowed", new Object[0]));
                return;
            }
            // The MIME type comes from the file extension only, not from the file's content.
            String mimeType = MimeTypes.extensionToImageMime(FileChooserDialog.getExtension(file));
            String pathName = file.getAbsolutePath();
            // An existing logo is updated in place and finished; otherwise a new document is
            // created from a stream over the file, with its length as the size.
            if (owner.logo != null) {
                owner.logo.setPendingFile(file);
                owner.logo.setMimeType(mimeType);
                owner.logo.finish();
            } else {
                try {
                    owner.logo = StoredDocument.create(owner.logoKey,
                            MainFrame.requireOpenFach(), mimeType, new FileInputStream(file), file.length(), "");
                } catch (FileNotFoundException e2) {
                    // On a missing file only an error is shown; execution still continues to the
                    // preview update below.
                    UiFactory.showErrorMessage(
                            Messages.getMessage("logochooser.er.could.not.save", new Object[0]));
                }
            }
            owner.logoPanel.setImageFile(file);
            // The absolute path is shortened with a limit of 50 before it is shown.
            pathName = Stuff.abbreviate(pathName, 50);
            owner.logoLabel.setText(pathName);
            owner.logoPanel.repaint();
        }
    }
}
