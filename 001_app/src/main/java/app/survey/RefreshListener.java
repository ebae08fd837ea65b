/*
 * Bridges two kinds of events. actionPerformed moves items right in a TransferPanel, and onChange
 * refreshes two options of a ResultDocumentsDialog. Each constructor sets only one of the two
 * fields, so only the callback matching the constructor used has its target set.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for TransferPanel.
 */
final class RefreshListener implements ActionListener, ChangeNotifier
{
    private TransferPanel transferPanel;

    private ResultDocumentsDialog panel;


    RefreshListener(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    RefreshListener(ResultDocumentsDialog panel)
    {
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Delegates to the static moveRight, passing the panel it was built with.
        TransferPanel.moveRight(this.transferPanel);
    }


    @Override
    public final void onChange()
    {
        // Cover options are refreshed before the combined person option.
        panel.updateCoverOptions();
        panel.updateCombinedPersonOption();
    }
}
