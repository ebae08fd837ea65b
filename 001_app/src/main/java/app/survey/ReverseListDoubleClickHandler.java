/*
 * Mouse listener that, on a double click in the target list, moves the item under the pointer back
 * to the source list.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener, der einen Doppelclick in die Zielliste an den TransferPanel
 * weiterleitet.
 */
final class ReverseListDoubleClickHandler extends MouseAdapter
{
    private TransferPanel transferPanel;


    ReverseListDoubleClickHandler(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    @Override
    public final void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && this.transferPanel.enabled)
        {
            // locationToIndex returns the cell nearest the point, so a click below the last row
            // still picks the last item. On an empty list it returns -1.
            int index = this.transferPanel.targetList.locationToIndex(e.getPoint());

            TransferPanel.moveItem(this.transferPanel,
                this.transferPanel.targetList, this.transferPanel.sourceList, index);
        }
    }
}
