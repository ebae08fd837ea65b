package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for TransferPanel.
 */
final class RefreshListener implements ActionListener
{
    private TransferPanel transferPanel;


    RefreshListener(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Delegates to the static refreshItems, passing the panel it was built with.
        TransferPanel.refreshItems(this.transferPanel);
    }
}
