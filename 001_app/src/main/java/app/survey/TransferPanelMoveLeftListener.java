package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for TransferPanel.
 */
final class TransferPanelMoveLeftListener implements ActionListener
{
    private TransferPanel transferPanel;


    TransferPanelMoveLeftListener(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Delegates to the static moveLeft, passing the panel it was built with.
        TransferPanel.moveLeft(this.transferPanel);
    }
}
