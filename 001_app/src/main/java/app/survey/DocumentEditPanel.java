/*
 * Form for a stored document with a name, a description, a server path label and an image preview;
 * which rows appear depends on whether the document is an image. loadDocument fills the fields
 * from a StoredDocument and rebuilds the layout, clear empties them, and createComponents decides
 * the rows from imageMode and chooseEnabled. The constructor touches descriptionField, so
 * createControls must already have built the fields by then.
 */
package app.survey;

import java.awt.Dimension;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class DocumentEditPanel extends AbstractModelEditor
{

    protected final String validateFile(File f)
    {
        // A file is checked only in image mode, where it must pass MimeTypes.isImageFile; null
        // means the file is accepted.
        if (imageMode && !MimeTypes.isImageFile(f))
        {
            return "Die Datei " + f + " ist keine gültige Bilddatei";
        }
        return null;
    }

    public final JComponent getFocusComponent()
    {
        return nameField;
    }

    private static Logger logger =
            Logger.getLogger(DocumentEditPanel.class);

    public DocumentEditPanel(boolean readOnly, boolean compactRendering)
    {
        // readOnly affects only the description field's editability.
        descriptionField.setEditable(!readOnly);
        rebuild();
    }

    public final void loadDocument(StoredDocument d)
    {
        // The panel is disabled while the fields are changed and enabled again afterwards.
        this.setEnabled(false);
        serverLabel.setText("<auf dem Server>");
        // The name field is filled with the document key but left disabled, so a loaded document's
        // name cannot be edited here.
        nameField.setEnabled(false);
        nameField.setText(d.getKey());
        descriptionField.setText(d.getDescription());

        // Image mode follows the stored MIME type; rebuild is needed after changing it because
        // createComponents chooses the rows by imageMode.
        if (MimeTypes.isImageMime(d.getMimeType()))
        {
            filePanel.setImageFile(d.getValue());
            imageMode = true;
        } else
        {
            filePanel.setImageFile(null);
            imageMode = false;
        }
        this.setEnabled(true);
        rebuild();
        getPanel().validate();

    }

    public final void clear()
    {
        this.setEnabled(false);

        // reset image browsing stuff
        filePanel.setImageFile(null);
        serverLabel.setText("");

        // reset name and description
        nameField.setText("");
        descriptionField.setText("");
        // clear sets imageMode to false without calling rebuild, so the shown rows stay as they
        // were until the next rebuild.
        imageMode = false;

        this.setEnabled(true);
    }

    public final File getFile()
    {
        return filePanel.getImageFile();
    }

    public final String getDescription()
    {
        return descriptionField.getText();
    }

    public final String getValidationError()
    {
        // Only the name is required; the description may stay empty.
        return checkNotEmpty(nameField.getText(), "Name");
    }

    ImagePreview filePanel;
    JLabel serverLabel;
    private RolloverButton chooseButton;
    ValidatingTextField nameField;
    private ValidatingTextField descriptionField;
    private boolean imageMode = false;
    private boolean chooseEnabled = false;


    public final String getTitle()
    {
        return "Dokument";
    }

    public final void createControls()
    {
        nameField = UiFactory.createValidatingTextField(30, 30, this);
        descriptionField = UiFactory.createValidatingTextField(30, 300, this);

        // single image
        filePanel = new ImagePreview(new Dimension(400, 100));
        serverLabel = new JLabel();

        chooseButton = UiFactory.createButton("Datei wählen");
        final JFileChooser fc = new JFileChooser();
        // The chooser accepts files and directories and shows an image preview as its accessory;
        // the listener gets this panel and the chooser.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setAccessory(new ImagePreview(fc));

        chooseButton.addActionListener(new FileChooserListener(this, fc));

    }

    protected final List createComponents()
    {
        // Returns label and component pairs in display order: the preview only in image mode, the
        // path always, the choose button only when chooseEnabled, the name always, and the
        // description only for non-image documents.
        Vector result = new Vector();

        if (imageMode)
        {
            result.add(UiFactory.createLabel(""));
            result.add(this.filePanel);

        }

        result.add(UiFactory.createLabel("Pfad"));
        result.add(this.serverLabel);

        if (chooseEnabled)
        {
            result.add(UiFactory.createLabel(""));
            result.add(this.chooseButton);
        }

        result.add(UiFactory.createLabel("Name"));
        result.add(nameField);
        if (!imageMode)
        {
            result.add(UiFactory.createLabel("Beschreibung"));
            result.add(descriptionField);
        }

        return result;
    }


}
