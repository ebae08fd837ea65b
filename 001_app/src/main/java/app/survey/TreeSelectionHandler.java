/*
 * Keeps the owner's detail editor in step with the tree selection. While the tree view is ready
 * and not dragging, a single selected node whose user object is a CatalogItem is shown, and
 * several or no selected nodes clear the editor. Otherwise the placeholder "void editor" card is
 * shown.
 */
package app.survey;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeSelectionHandler implements TreeSelectionListener {

    /**
     * The parent panel
     */
    private TreeDetailView owner;


    TreeSelectionHandler(TreeDetailView owner) {
        this.owner = owner;
    }
    
    /**
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        if (owner.getTreeView().isReady() && !owner.getTreeView().isDragEnabled()) {
            // A null new lead path means the selection was emptied.
            if (owner.getTreeView().getTree().getSelectionCount() > 1 || e.getNewLeadSelectionPath() == null) {
                // several items or none
                owner.showElement(null);
            } else {
                TreePath path = e.getNewLeadSelectionPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                Object element = node.getUserObject();
                if (element != null) {
                    // Nodes holding other user objects, or none, leave the current display
                    // unchanged.
                    if (element instanceof CatalogItem) {
                        // one single item (entry)
                        owner.showElement((CatalogItem) element);
                    }
                }
            }
        } else {
            owner.showCard("void editor");
        }
    }
}
