/*
 * Base for drag and drop of catalog items in an element tree. canImport accepts only drops onto a
 * node holding a CatalogItem. That item's parent block must allow children, and every dragged node
 * must pass the subclass's canImportNode. Dragging packs the selected items into a
 * TransferableList after prepareExport has seen them; importData and the per-node rules are left
 * to subclasses.
 */
package app.survey;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Abstract base class for moving tree nodes by drag and drop.
 */
public abstract class TreeNodeTransferHandler
extends TransferHandler {

    protected TreeNodeTransferHandler(ElementTreePanel elementTreePanel) {
        this.treeModel = elementTreePanel;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport transferSupport) {
        TreeNodeSelection treeNodeSelection;
        // The status line message is cleared on every check, before any early return.
        MessageHub.dispatch(StatusLineMessage.OFF);
        if (!transferSupport.isDrop()) {
            return false;
        }
        if ((treeNodeSelection = TreeNodeTransferHandler.getDropTarget(transferSupport)) == null) {
            return false;
        }
        List transferredNodes;
        // If the local flavor is missing or unreadable, getTransferredNodes returns null and the
        // drop is refused.
        if ((transferredNodes = TreeNodeTransferHandler.getTransferredNodes(transferSupport)) != null) {
            TransferHandler.TransferSupport support = transferSupport;
            List list = transferredNodes;
            TreeNodeTransferHandler treeNodeTransferHandler = this;
            boolean importable = false;
            AbstractQuestionBlock abstractQuestionBlock;
            // The parent used is the drop target's parent block, not the target item itself. An
            // empty node list counts as fully accepted when that parent allows children.
            if ((abstractQuestionBlock = TreeNodeTransferHandler.getDropParent(support)).allowsChildren()) {
                boolean allAccepted;
                Iterator iterator = list.iterator();
                while (true) {
                    // The loop stops at the first node the subclass rejects, so one rejection
                    // refuses the whole drop.
                    if (!(allAccepted = iterator.hasNext())) {
                        allAccepted = true;
                        break;
                    }
                    if (treeNodeTransferHandler.canImportNode(abstractQuestionBlock, (TreeNodeSelection)iterator.next(), support)) {
                        continue;
                    }
                    allAccepted = false;
                    break;
                }
                importable = allAccepted;
            }
            if (importable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the data is not available in the local list flavor or
     * cannot be read.
     */
    protected static List getTransferredNodes(TransferHandler.TransferSupport transferSupport) {
        try {
            return (List)transferSupport.getTransferable().getTransferData(TransferableList.LOCAL_FLAVOR);
        }
        catch (UnsupportedFlavorException e) {
            return null;
        }
        catch (IOException e) {
            return null;
        }
    }

    protected abstract boolean canImportNode(AbstractQuestionBlock parent, TreeNodeSelection node, TransferHandler.TransferSupport support);

    /**
     * Reads the child index from the JTree drop location. JTree reports -1 there when the drop
     * lands on a node rather than between children.
     */
    protected static int getDropIndex(TransferHandler.TransferSupport transferSupport) {
        return ((JTree.DropLocation)transferSupport.getDropLocation()).getChildIndex();
    }

    /**
     * Returns null when there is no drop path, no node, or the node's user object is not a
     * CatalogItem. Otherwise it wraps the item together with its path.
     */
    protected static TreeNodeSelection getDropTarget(TransferHandler.TransferSupport transferSupport) {
        TreePath treePath;
        JTree.DropLocation dropLocation = (JTree.DropLocation)transferSupport.getDropLocation();
        if ((treePath = dropLocation.getPath()) == null) {
            return null;
        }
        DefaultMutableTreeNode defaultMutableTreeNode;
        if ((defaultMutableTreeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent()) == null) {
            return null;
        }
        Object object;
        if ((object = defaultMutableTreeNode.getUserObject()) == null || !(object instanceof CatalogItem)) {
            return null;
        }
        return new TreeNodeSelection((CatalogItem)object, treePath);
    }

    /**
     * Calls getDropTarget again and uses its result directly, so it relies on canImport having
     * already seen a non-null target. A target with no parent link throws IllegalStateException.
     */
    protected static AbstractQuestionBlock getDropParent(TransferHandler.TransferSupport transferSupport) {
        TreeNodeSelection treeNodeSelection = TreeNodeTransferHandler.getDropTarget(transferSupport);
        CatalogItem catalogItem = treeNodeSelection.getElement();
        AbstractQuestionBlock abstractQuestionBlock;
        if ((abstractQuestionBlock = catalogItem.getParentLink()) == null) {
            throw new IllegalStateException("Programming error. target.getAllowsChildren() is true, which is wrong.");
        }
        return abstractQuestionBlock;
    }

    @Override
    public abstract boolean importData(TransferHandler.TransferSupport support);

    @Override
    public int getSourceActions(JComponent jComponent) {
        // 3 is TransferHandler.COPY_OR_MOVE, so both copy and move are offered.
        return 3;
    }

    @Override
    protected Transferable createTransferable(JComponent jComponent) {
        List list = TreeDetailView.getSelectedItems((JTree)jComponent);
        // prepareExport sees the selection even when it is empty. An empty selection then yields a
        // null transferable.
        this.prepareExport(list);
        if (!list.isEmpty()) {
            return new TransferableList(list);
        }
        return null;
    }

    protected abstract void prepareExport(List nodes);

    @Override
    protected void exportDone(JComponent jComponent, Transferable transferable, int n) {
    }

    static {
        Logger.getLogger(TreeNodeTransferHandler.class);
    }

    /**
     * The tree panel passed in at construction, available to subclasses.
     */
    protected ElementTreePanel treeModel;
}
