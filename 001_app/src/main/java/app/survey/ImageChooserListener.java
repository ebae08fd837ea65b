/*
 * Lets the user pick an image for an image editor panel. A non-image file is rejected with an
 * error message. A valid file is previewed, and its name is shown and also used as a default name.
 * Its size is turned into centimetres, the editor's limits and labels are updated, and the file is
 * stored on the editor's question when there is one.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class ImageChooserListener implements ActionListener {
    public final void actionPerformed(ActionEvent e) {
        int ans = chooser.showOpenDialog(editor.getParentComponent());
        // 0 is JFileChooser.APPROVE_OPTION, so cancel or error ends the method with no change.
        if (ans != 0)
            return;
        File file = chooser.getSelectedFile();
        if (!MimeTypes.isImageFile(file)) {
            UiFactory.showErrorMessage(Messages.getMessage("imageeditor.er.wrongimageformat", new Object[0]));
            return;
        }
        editor.imagePreview.setImageFile(file);
        String fl = file.getName();
        // Long names keep their last 60 characters behind "..."; a 75-character name becomes 63
        // characters.
        if (fl.length() > 60)
            fl = "..." + fl.substring(fl.length() - 60);
        editor.fileLabel.setText(fl);
        // A name the user has already typed is kept; only an empty or blank field gets the file
        // name.
        if (editor.nameField.getText().trim().length() == 0)
            editor.nameField.setText(fl);
        // The preview size divided by 72 is passed to inchToCm as inches, so a width of 144 is
        // converted as 2 inches.
        editor.widthCm = PdfTextFormatter.inchToCm(editor.imagePreview.getImageWidth() / 72F);
        editor.heightCm = PdfTextFormatter.inchToCm(editor.imagePreview.getImageHeight() / 72F);
        editor.updateSizeLimits();
        editor.updatePercentLabel();
        editor.getParentComponent().repaint();
        // The question is reloaded from the database before the file is set on it.
        if (ImageEditorPanel.getQuestionId(editor) != null) {
            Question q = Question.loadFromDatabase(ImageEditorPanel.getQuestionId(editor));
            q.setImageFile(file);
        }
    }

    private JFileChooser chooser;
    private ImageEditorPanel editor;

    ImageChooserListener(ImageEditorPanel iep, JFileChooser f) {
        editor = iep;
        chooser = f;
    }
}
