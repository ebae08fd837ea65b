/*
 * Shows question blocks as a tree whose nodes come from createNode, optionally with drag and drop
 * that inserts between nodes through a block transfer handler. createNode walks each block's
 * children, turns deletable ones into subtrees and keeps only those that match the panel's flags.
 */
package app.survey;

import javax.swing.DropMode;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

public class DraggableTreePanel extends ElementTreePanel {

    private static Logger logger = Logger.getLogger(DraggableTreePanel.class);

	public DraggableTreePanel(TreeDetailView treeDetailView, AbstractPerspective items,  boolean enableDrag) {
		super(treeDetailView);
		// A null perspective leaves the tree without items.
		if (items != null) {
			setItems(items);
		}
		if (enableDrag) {
			getTree().setTransferHandler(createTransferHandler());
            getTree().setDragEnabled(true);
            getTree().setDropMode(DropMode.INSERT);
        }
	}

	@Override
	public TreeCellRenderer createCellRenderer() {
		return new ElementPainter();
	}

	protected TreeNodeTransferHandler createTransferHandler() {
		return new BlockTransferHandler(this);
	}


	@Override
	public final DefaultMutableTreeNode createNode(AbstractQuestionBlock block) {
		DefaultMutableTreeNode node;
		node = new DefaultMutableTreeNode(block);
		DefaultMutableTreeNode childNode;
		CatalogItem catalogItem;
		int allChildCount = block.getChildCount();
		for (int childIndex = 0; childIndex < allChildCount; childIndex++) {
			catalogItem = block.getChildAt(childIndex);
			// Deletable children become subtrees through createNode on their getFormatter()
			// result; other children become plain nodes holding the item itself.
			if (catalogItem.isDeletable()) {
				childNode = createNode(catalogItem.getFormatter());
			} else {
				childNode = new DefaultMutableTreeNode(catalogItem);
			}
			// The child node is built first but added only if it matches getFlags(); whether it
			// may have children follows isReady().
			if (matchesFlags(catalogItem, getFlags())) {
				childNode.setAllowsChildren(catalogItem.isReady());
				node.add(childNode);
			}
		}
		return node;
	}

	@Override
	public int getFlags() {
		return 1;
	}

}
