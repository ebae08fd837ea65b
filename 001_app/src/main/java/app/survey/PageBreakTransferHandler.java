package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Drag-and-drop handler of the paper layout tree: only page breaks are dragged, and only moved,
 * to places where the block allows a page break.
 */
public class PageBreakTransferHandler extends TreeNodeTransferHandler {

	protected PageBreakTransferHandler(ElementTreePanel tree) {
		super(tree);
	}

	@Override
	protected final boolean canImportNode(AbstractQuestionBlock parentNode, TreeNodeSelection nodeToPaste, TransferHandler.TransferSupport support) {
		if (!support.isDrop()) return false;
		CatalogItem droppedItem = nodeToPaste.getElement();
		if (droppedItem.getSettings() == null) return false;
		int index;
		if ((index = getDropIndex(support)) == -1) index = 0;
		String fix;
		if ((fix = parentNode.validatePageBreak(droppedItem, index, false)) != null) {
			MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, fix));
			return false;
		}
		return true;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		AbstractQuestionBlock targetQB = getDropParent(support);
		int index;
		if ((index = getDropIndex(support)) == -1) index = 0;
		List droppedItems = new ArrayList();
		for (Iterator i = getTransferredNodes(support).iterator(); i.hasNext();) {
			CatalogItem item = ((TreeNodeSelection) i.next()).getElement();
			droppedItems.add(item);
			// Each page break goes right after the one placed before it.
			index = item.moveTo(targetQB, index, false, treeModel.getFlags()) + 1;
		}
		treeModel.selectElements(droppedItems);
		return true;
	}

	/**
	 * Only page breaks that may be changed are dragged.
	 */
	@Override
	protected final void prepareExport(List selected) {
		List toRemove = new ArrayList();
		for (Iterator i = selected.iterator(); i.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) i.next();
			CatalogItem item = node.getElement();
			if (item.getSettings() == null || !item.isModifiable()) {
				toRemove.add(node);
			}
		}
		selected.removeAll(toRemove);
	}
}
