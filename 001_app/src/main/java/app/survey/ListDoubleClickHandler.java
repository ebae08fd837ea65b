/*
 * Mouse listener that, on a double click in the source list, moves the current selection to the
 * target list through the panel's moveSelected.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener, der einen Doppelclick in die Quellliste an den TransferPanel
 * weiterleitet.
 */
final class ListDoubleClickHandler extends MouseAdapter
{
    private TransferPanel transferPanel;


    ListDoubleClickHandler(TransferPanel transferPanel)
    {
        this.transferPanel = transferPanel;
    }


    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Single clicks are ignored here. So are all clicks while the panel's enabled flag is
        // false.
        if (e.getClickCount() == 2 && this.transferPanel.enabled)
        {
            int index = this.transferPanel.sourceList.locationToIndex(e.getPoint());

            this.transferPanel.moveSelected(this.transferPanel.sourceList, this.transferPanel.targetList);
        }
    }
}
