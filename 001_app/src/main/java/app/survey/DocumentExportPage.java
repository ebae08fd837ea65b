/*
 * Lets the user pick a target directory, then hands it with a StoredDocument to a shared
 * DocumentExportTask. prepare takes the document from the dialog's value, and getCommand rejects
 * the input until the chosen path is a valid directory. getAction then sets the task's target
 * directory and value and returns the task itself, so one task object serves every export from
 * this page.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Asks for the directory into which a document is exported; a PDF is opened afterwards.
 */
final class DocumentExportPage extends ActionDialogBase {

    final DocumentExportTask exporter;

    StoredDocument document;

    private FileSelector dirChooser = new FileSelector(FileDialogMode.SAVE_DIR, "document.export.dir");

    DocumentExportPage(DocumentExportTask exporter) {
        super("Dokument exportieren");
        this.exporter = exporter;
        // The task gets a cancel handler bound to this page before the dialog is built.
        exporter.setCancelHandler(new ExportPathHandler(this));
        buildDialog();
    }

    @Override
    protected final void prepare() {
        document = (StoredDocument) value;
    }

    @Override
    protected final String getCommand() {
        // A null path and a path that is not a valid directory both give the message; null means
        // the input is complete.
        if (dirChooser.getPath() == null || !Stuff.isValidDirectory(new File(dirChooser.getPath()))) {
            return "Bitte wählen Sie ein gültiges Zielverzeichnis";
        }
        return null;
    }

    @Override
    public final ProgressTask getAction() {
        // getCommand has already checked this path, so it is not null here.
        exporter.targetDir = new File(dirChooser.getPath());
        exporter.setValue(document);
        return exporter;
    }

    @Override
    protected final JComponent createMainPanel() {
        Box row = Box.createHorizontalBox();
        row.add(UiFactory.createLabel("Zielverzeichnis:"));
        row.add(Box.createHorizontalStrut(5));
        row.add(dirChooser.getLabel());
        row.add(Box.createHorizontalStrut(5));
        row.add(dirChooser.getButton());
        return row;
    }

    @Override
    public final String getName() {
        return "Dokument exportieren";
    }

    @Override
    public final String getDescription() {
        return "Dokument in ein Verzeichnis exportieren";
    }

    @Override
    public final String getLabel(Object item) {
        // Null for a StoredDocument and the not-applicable message for any other item, so the
        // action applies only to documents.
        return item instanceof StoredDocument ? null : getNotApplicableMessage();
    }
}
