package app.survey;

import javax.swing.tree.TreePath;

/**
 * A catalog element selected in a tree, together with its path there. Also the object that tree
 * drag and drop hands on.
 */
public final class TreeNodeSelection {

    private CatalogItem element;

    private TreePath path;

    public TreeNodeSelection(CatalogItem element, TreePath path) {
        this.element = element;
        this.path = path;
    }

    public final CatalogItem getElement() {
        return element;
    }

    public final TreePath getPath() {
        return path;
    }
}
