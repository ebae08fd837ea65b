/*
 * Abstract action dialog holding the table to export and an export name; both are assigned before
 * buildDialog is called.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.JTable;

public abstract class TableExportDialog extends ActionDialog {
    public JTable table;
    public String exportName;

    public TableExportDialog(final JTable table, final String exportName_) {
        super(Messages.getMessage("tablexport.ti.text", new Object[0]));
        this.table = table;
        this.exportName = exportName_;
        buildDialog();
    }

}
