package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Führt die vom Menü gelieferte Aktion aus.
 */
final class TableExportListener implements ActionListener
{
    private ColumnSelectionMenu provider;

    /**
     * Erzeugt einen neuen Listener.
     *
     * @param provider  Menü, das die auszuführende Aktion liefert
     */
    TableExportListener(ColumnSelectionMenu provider)
    {
        this.provider = provider;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        // Calls createColumns on every event and hands the result to ActionRunner.
        ActionRunner.execute(provider.createColumns());
    }
}
