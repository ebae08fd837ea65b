/*
 * Moves the selected items of the TransferPanel's target list one place up. It keeps them
 * selected, then notifies listeners and repaints.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für TransferPanel.
 */
final class TransferPanelMoveUpListener implements ActionListener
{
    private TransferPanel transferPanel;


    TransferPanelMoveUpListener(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ObservableListModel model =
            (ObservableListModel) this.transferPanel.targetList.getModel();

        // The selected values are saved before moving, since the selected indices stop matching
        // once moveItemsUp reorders the model.
        final Object[] selected = this.transferPanel.targetList.getSelectedValues();

        model.moveItemsUp(this.transferPanel.targetList.getSelectedIndices());
        // Reselecting by value puts the selection on the items' new positions.
        this.transferPanel.selectItems(selected);
        this.transferPanel.notifyListeners();
        this.transferPanel.repaint();
    }
}
