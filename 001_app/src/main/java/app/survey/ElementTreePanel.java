/*
 * Shows the element tree of a TreeDetailView and keeps it in step with the catalogs it displays.
 * setItems rebuilds the whole model from the perspective's catalogs, subscribes this panel to each
 * newly shown catalog and unsubscribes those no longer shown; catalog notifications then arrive
 * through handle and the assign methods, which either repaint one node or rebuild. Expansion and
 * selection survive a rebuild because they are remembered by element and looked up again among the
 * new nodes. Subclasses supply the renderer, the node building and the availability flags, and
 * right clicks open a menu of the view's extra actions for the selection.
 */
package app.survey;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The element tree of a {@link TreeDetailView}: one node per catalog of the perspective, with
 * the nodes that {@link #createNode(AbstractQuestionBlock)} builds below. Expansion and selection
 * are kept when the tree is loaded again, which happens whenever a shown catalog announces a
 * change.
 */
public abstract class ElementTreePanel implements ResultHandler, Assigner {

    private static final Logger log = Logger.getLogger(ElementTreePanel.class);

    JTree tree;

    /**
     * Set while the tree is being loaded.
     */
    boolean locked;

    /**
     * Set while the selection is blocked by an invalid editor.
     */
    boolean active;

    private final TreeDetailView view;

    private final DefaultTreeModel model;

    private final JScrollPane scrollPane;

    /**
     * The last perspective passed to setItems; reload rebuilds from it and does nothing while it
     * is still null.
     */
    private AbstractPerspective items;

    /**
     * The catalogs this panel listens to.
     */
    private final Set catalogs = new HashSet();

    protected ElementTreePanel(TreeDetailView view) {
        this.view = view;
        // With asksAllowsChildren true, the model treats a node as a leaf only when it does not
        // allow children, so an empty block can still show as expandable.
        model = new DefaultTreeModel(new DefaultMutableTreeNode(), true);
        tree = new ResizableTree(model);
        // The root is a blank holder; hiding it and showing root handles puts each catalog node at
        // the top level with its own expand handle.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // A vetoable selection model with ResultCheck attached, so a selection change can be
        // refused.
        VetoableTreeSelectionModel selectionModel = new VetoableTreeSelectionModel();
        selectionModel.addVetoListener(new ResultCheck(this, view));
        tree.setSelectionModel(selectionModel);
        tree.setCellRenderer(createCellRenderer());
        // A JTree shows cell tooltips only once it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.addTreeSelectionListener(new TreeSelectionHandler(view));
        tree.addTreeSelectionListener(new TreeSelectionScroller(this));
        tree.addMouseListener(new ElementTreeRightClickHandler(this));
        // getComponent hands out this pane, not the bare tree.
        scrollPane = UiFactory.createScrollPane(tree);
    }

    public abstract TreeCellRenderer createCellRenderer();

    /**
     * Builds the node of a block with the nodes of its elements.
     */
    public abstract DefaultMutableTreeNode createNode(AbstractQuestionBlock block);

    /**
     * The flags that an element must be available for to be shown.
     */
    public abstract int getFlags();

    protected static boolean matchesFlags(CatalogItem item, int flags) {
        return item.isAvailable(flags);
    }

    /**
     * The blank root holds null as its user object, so a path ending at the root yields null here.
     */
    public static CatalogItem elementAt(TreePath path) {
        return (CatalogItem) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    public final JTree getTree() {
        return tree;
    }

    public final JComponent getComponent() {
        return scrollPane;
    }

    /**
     * False only while setItems is rebuilding the tree.
     */
    public final boolean isReady() {
        return !locked;
    }

    public final boolean isDragEnabled() {
        return active;
    }

    /**
     * Loads the catalogs of the perspective into the tree, keeping expansion and selection.
     */
    public final void setItems(AbstractPerspective perspective) {
        items = perspective;
        // Expansion and selection are read from the old model before setRoot replaces it;
        // afterwards they are gone.
        DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode) model.getRoot();
        Set expanded = new HashSet();
        // The null check covers getExpandedDescendants returning null when the given path is not
        // expanded.
        Enumeration e = tree.getExpandedDescendants(new TreePath(oldRoot));
        while (e != null && e.hasMoreElements()) {
            // Stored by user object rather than by node, since the nodes built below are new
            // objects holding the same elements.
            expanded.add(((DefaultMutableTreeNode) ((TreePath) e.nextElement()).getLastPathComponent()).getUserObject());
        }
        List selected = new ArrayList();
        for (Iterator i = TreeDetailView.getSelectedItems(tree).iterator(); i.hasNext();) {
            selected.add(((TreeNodeSelection) i.next()).getElement());
        }
        // While locked, isReady is false and right clicks are ignored, so events fired by the
        // rebuild find the panel busy.
        locked = true;
        try {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            // A null list counts as empty: every catalog is then unsubscribed and the tree ends
            // with no nodes.
            List shown = perspective.getItems() == null ? new ArrayList() : perspective.getItems();
            for (Iterator i = catalogs.iterator(); i.hasNext();) {
                QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
                if (!shown.contains(catalog)) {
                    catalog.removeListener(this);
                    // Removed through the iterator, because removing from the set directly during
                    // iteration throws ConcurrentModificationException.
                    i.remove();
                }
            }
            for (Iterator i = shown.iterator(); i.hasNext();) {
                QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
                // Set.add is true only for a catalog not yet held, so a catalog kept across
                // reloads is not subscribed twice.
                if (catalogs.add(catalog)) {
                    catalog.addListener(this);
                }
                // Catalog nodes follow the order of the perspective's list.
                root.add(createNode(catalog));
            }
            model.setRoot(root);
            // Example: if a catalog and one block in it were open, both new nodes holding those
            // objects are expanded again; the hidden root is skipped because its null user object
            // would match the old root's.
            for (Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node != root && expanded.contains(node.getUserObject())) {
                    tree.expandPath(new TreePath(node.getPath()));
                }
            }
            // Elements no longer in the tree are dropped; if none remain the selection is cleared.
            selectElements(selected);
        } finally {
            // Unlocked in finally so a failure while building nodes does not leave the panel
            // refusing clicks.
            locked = false;
        }
    }

    /**
     * An element was edited: its node shows it anew, or the tree is loaded again when it has none.
     */
    @Override
    public final void handle(CatalogItem item, AbstractQuestionBlock group) {
        // A found node only needs repainting; a missing one means the structure changed, so the
        // whole tree is rebuilt.
        DefaultMutableTreeNode node = findNode(item, group);
        if (node != null) {
            model.nodeChanged(node);
        } else {
            reload();
        }
    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, CatalogItem item, Integer code, Integer... params) {
        // Moves and reassignments between blocks can change the structure, so each assign variant
        // rebuilds the tree in full.
        reload();
    }

    @Override
    public final void assign(AbstractQuestionBlock block, CatalogItem item, Integer code, Integer... params) {
        reload();
    }

    @Override
    public final void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, Integer code, Integer... params) {
        reload();
    }

    private void reload() {
        // Before the first setItems there is nothing to rebuild from.
        if (items != null) {
            setItems(items);
        }
    }

    /**
     * The node of the element below the node of the given block, or anywhere for a null block.
     */
    public final DefaultMutableTreeNode findNode(CatalogItem item, AbstractQuestionBlock parent) {
        DefaultMutableTreeNode start = (DefaultMutableTreeNode) model.getRoot();
        // The block itself is looked up anywhere first; if it is not found the search falls back
        // to the whole tree.
        if (parent != null) {
            DefaultMutableTreeNode parentNode = findNode(parent, null);
            if (parentNode != null) {
                start = parentNode;
            }
        }
        // Breadth first, testing the start node itself first, so the shallowest match wins;
        // matching is by identity, not equals. An element under two blocks is found under the
        // given block, or at its shallowest place when the block is null.
        for (Enumeration e = start.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() == item) {
                return node;
            }
        }
        return null;
    }

    /**
     * The path of nodes from the root to the element; just the root when it is not in the tree.
     */
    public final TreeNode[] findPaths(CatalogItem item, AbstractQuestionBlock parent) {
        DefaultMutableTreeNode node = findNode(item, parent);
        // At least the root is returned, so callers get a usable path even for an absent element.
        return node == null ? new TreeNode[] { (TreeNode) model.getRoot() } : node.getPath();
    }

    public final void selectNode(DefaultMutableTreeNode node, boolean scroll) {
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        if (scroll) {
            tree.scrollPathToVisible(path);
        }
    }

    public final void selectElement(CatalogItem item, AbstractQuestionBlock parent) {
        selectElementOrExpand(item, parent, false);
    }

    /**
     * Selects the element and, with expand, opens its node.
     */
    public final void selectElementOrExpand(CatalogItem item, AbstractQuestionBlock parent, boolean expand) {
        DefaultMutableTreeNode node = findNode(item, parent);
        // An element not in the tree is ignored and the selection stays as it was.
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        if (expand) {
            // expandPath opens the element's own node; scrollPathToVisible below opens only its
            // ancestors.
            tree.expandPath(path);
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public final void selectElements(Collection elements) {
        List paths = new ArrayList();
        for (Iterator i = elements.iterator(); i.hasNext();) {
            // Looked up with no block, so each element is matched at its shallowest place in the
            // tree.
            DefaultMutableTreeNode node = findNode((CatalogItem) i.next(), null);
            if (node != null) {
                paths.add(new TreePath(node.getPath()));
            }
        }
        // When no element is found the selection is cleared rather than left as before.
        if (paths.isEmpty()) {
            tree.clearSelection();
        } else {
            tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
        }
    }

    final boolean isOnSelection(MouseEvent event) {
        // -1 means the point lies beside or below all rows and counts as outside the selection.
        int row = tree.getRowForLocation(event.getX(), event.getY());
        return row != -1 && tree.isRowSelected(row);
    }

    final void selectAt(MouseEvent event) {
        // A click on no row leaves the selection unchanged.
        TreePath path = tree.getPathForLocation(event.getX(), event.getY());
        if (path != null) {
            tree.setSelectionPath(path);
        }
    }

    /**
     * Shows the view's extra actions for the selected elements.
     */
    final void showPopup(Point point) {
        List actions = view.getExtraActions();
        // Without actions there is no menu, and the selection is not read.
        if (actions == null || actions.isEmpty()) {
            return;
        }
        // Read once and shared by every menu item, so all actions act on the same list.
        List selection = view.collectSelected(false);
        JPopupMenu menu = new JPopupMenu();
        for (Iterator i = actions.iterator(); i.hasNext();) {
            ValueEditor action = (ValueEditor) i.next();
            // Null entries in the action list are skipped.
            if (action == null) {
                continue;
            }
            JMenuItem item = new ActionMenuItem(action.getDisplayName(), action, selection);
            // format returns the reason the action cannot run, or null; with
            // DuplicateElementsAction an empty selection gives a message, so that item is disabled
            // and shows the message as its tooltip.
            String reason = action.format(selection);
            item.setEnabled(reason == null);
            item.setToolTipText(reason == null ? action.getName() : reason);
            menu.add(item);
        }
        menu.show(tree, point.x, point.y);
    }
}
