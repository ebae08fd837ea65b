/*
 * Dialog that asks for a text file holding one e-mail address per line, plus a character encoding,
 * and turns that choice into an `EmailImportTask`. `getCommand` acts as the validation step: it
 * returns an error message while no file is chosen. `getAction` builds the task from the same file
 * path and the selected encoding. It registers an `ImportTask` as the cancel handler, and that
 * handler is given both the dialog and the task. The `owner` panel is stored for code outside
 * these methods.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.io.File;

import javax.swing.JComponent;

final class EmailImportDialog extends ActionDialog {
    final MailEditorPanel owner;
    private FileSelector fileChooser;
    private CategoryComboBox formatCombo;

    public EmailImportDialog( MailEditorPanel owner ) {
        super( "E-Mail-Adressen importieren" );
        // The third argument is the key under which the file selector is set up for this import.
        this.fileChooser = new FileSelector( FileDialogMode.OPEN_FILE, null, "importaddressfile" );
        this.formatCombo = new CategoryComboBox();
        this.owner = owner;
        // `buildDialog` runs last, because `createMainPanel` uses the file chooser and combo box,
        // which must exist by then.
        this.buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        GridFormPanel result = new GridFormPanel( 100, 100 );
        result.setAnchor( 1, 13 );
        result.setAnchor( 2, 17 );
        result.add( UiFactory.createLabel( "<html>Bitte eine Textdatei wählen,<br>in der pro Zeile eine der<br>gewünschten E-Mail-Adressen steht.</html>" ) );
        result.addLabel();
        result.add( UiFactory.createLabel( "Datei:" ) );
        result.add( this.fileChooser.getLabel() );
        result.addLabel();
        result.add( this.fileChooser.getButton() );
        result.add( UiFactory.createLabel( "Dateiformat" ) );
        result.add( this.formatCombo );
        return result;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final String getDescription() {
        return "E-Mail-Adressen importieren";
    }

    @Override
    protected final void prepare() {
    }

    /**
     * A non-null result is the message shown to the user; null means the input is acceptable. The
     * only check made is that a path has been chosen.
     */
    @Override
    protected final String getCommand() {
        String pathname = this.fileChooser.getPath();
        return pathname == null ? "Bitte eine gültige Datei wählen" : null;
    }

    @Override
    public final ProgressTask getAction() {
        String pathname = this.fileChooser.getPath();
        // Normally unreachable after `getCommand` has passed; this path logs the problem and
        // returns null rather than creating a task for a missing file.
        if( pathname == null ) {
            MailEditorPanel.logger.error( "Filename is null" );
            return null;
        } else {
            final EmailImportTask task = new EmailImportTask( new File( pathname ) );
            // The combo box's selected item is cast to `CharsetOption`, so every item it offers
            // must be of that type.
            task.setEncoding( (CharsetOption) this.formatCombo.getSelectedItem() );
            task.setCancelHandler( new ImportTask( this, task ) );
            return task;
        }
    }
}
