/*
 * When courses change, reloads a transfer panel's source list with every catalog and clears its
 * target list. The previously chosen targets are then handed back as assigned items.
 */
package app.survey;

import java.util.LinkedList;
import java.util.List;

final class CatalogTransferReloadListener extends EmptyListenerAdapter {
    
    private TransferPanel panel;
    
    CatalogTransferReloadListener(final TransferPanel aPanel) {
        super();
        panel = aPanel;
    }
    
    public final void coursesChanged() {
        // Captured before the target list is cleared, so the user's choice survives the reload.
        final List lChosen = panel.getTargetItems();
        panel.setSourceItems(QuestionCatalog.collectAllCatalogs());
        panel.setTargetItems(new LinkedList());
        panel.setAssignedItems(lChosen);        
    }
}
