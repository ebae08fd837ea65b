/*
 * On refresh, reloads a transfer panel's source list with the non-archived persons of one subject
 * and empties the target list. The previous targets are handed back as assigned items.
 */
package app.survey;

import java.util.LinkedList;
import java.util.List;

final class PersonTransferReloadListener extends EmptyListenerAdapter {
    
    private TransferPanel panel;
    private Subject subject;
    
    PersonTransferReloadListener(final TransferPanel aPanel, final Subject aFach) {
        super();
        panel = aPanel;
        subject = aFach;
    }
    
    public final void refresh() {
        // Read before the target list is cleared, so the choice survives the reload.
        final List lChosen = panel.getTargetItems();
        panel.setSourceItems(Person.listByArchivedAndFach(false, subject));
        panel.setTargetItems(new LinkedList());
        panel.setAssignedItems(lChosen);        
    }
}
