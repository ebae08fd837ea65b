/*
 * Dialog titled "SQL Zugang" whose content is a SqlConsolePanel; it does nothing before showing
 * and always allows submission.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;

public final class SqlAccessDialog extends ZensusDialog
{
    public SqlAccessDialog() {
        super("SQL Zugang");
        this.buildDialog();
    }
    
    @Override
    protected final JComponent createMainPanel() {
        return new SqlConsolePanel();
    }
    
    @Override
    protected final void prepareShow() {
    }
    
    @Override
    protected final boolean canSubmit() {
        return true;
    }
    
    @Override
    public final String getDialogTitle() {
        return "SQL Zugang";
    }
}
