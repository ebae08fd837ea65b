package app.survey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * Drag-and-drop handler for catalog items in the element tree. It refuses drops that would move
 * out of a disabled catalog, break page-break rules or put filter questions and their filtered
 * blocks in the wrong order.
 */
public class BlockTransferHandler extends TreeNodeTransferHandler {

	private static final Logger logger = Logger.getLogger(BlockTransferHandler.class);
	
	/**
	 * Erzeugt einen neuen BlockTransferHandler.
	 *
	 */
	protected BlockTransferHandler(ElementTreePanel tree) {
		super(tree);
	}

	/**
	 * Prüft, ob der übergebene Knoten an der Drop-Position eingefügt werden darf:
	 * Aus einem gesperrten Katalog darf nicht verschoben werden, der Seitenumbruch muss passen
	 * und gefilterte Blöcke müssen nach ihrer Filterfrage stehen.
	 * @return true, wenn der Drop erlaubt ist
	 */
	@Override
	protected final boolean canImportNode(AbstractQuestionBlock parentNode, TreeNodeSelection nodeToPaste, TransferHandler.TransferSupport support) {
		if (!support.isDrop()) return false;
		int index;
		// A drop without an index (-1) is treated as an insert at position 0.
		if ((index = getDropIndex(support)) == -1) index = 0; 
		CatalogItem droppedItem = nodeToPaste.getElement();
		// Here any drop action without the MOVE bit counts as a copy.
		boolean copy = ((support.getDropAction()&TransferHandler.MOVE) == TransferHandler.MOVE) ? false : true;
		// Items may be copied out of a disabled catalog but not moved out of it.
		if (!droppedItem.getCatalog().isEnabled() && !copy) {
			MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, "Aus einem gesperrten Katalog dürfen keine Elemente entfernt werden."));
			return false;
		}
		String fix;
		// The rules are checked in order. The first one that fails shows its message as a tooltip
		// and refuses the drop.
		if ((fix = parentNode.validatePageBreak(droppedItem, index, copy)) != null) {
			MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, fix));
			return false;
		}
		if ((fix = checkFilterPlacement(droppedItem, parentNode, index)) != null) {
			MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, fix));
			return false;
		}
		return true;
	}
	/**
	 * @return false, wenn der Import nicht möglich ist.
	 */
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		AbstractQuestionBlock targetQB = getDropParent(support);
		int index;
		if ((index = getDropIndex(support)) == -1) index = 0;
		List l = getTransferredNodes(support);
		List droppedItems = new ArrayList(l.size());
		TreeNodeSelection selection;
		for (Iterator i=l.iterator(); i.hasNext(); ) {
			selection = (TreeNodeSelection) i.next();
			droppedItems.add(selection.getElement());
		}
		Set flaggedBlocksToUpdate = new HashSet();
		// copy oder move ?
		boolean copy = ((support.getDropAction()&TransferHandler.COPY) == TransferHandler.COPY);
		for (Iterator i=droppedItems.iterator(); i.hasNext(); ) {
			CatalogItem item = (CatalogItem) i.next();
			// Each item goes right after the one placed before it (index = num+1), so the dropped
			// items keep their list order.
			int num = index;
			if (copy) {
				String oldName = Messages.getMessage("catalogdesigner.de.copyof", new Object[0]);
				item = item.createChild(oldName, item.getParent());
			} else {
				// Moved items that break the filter placement are skipped without a message, and
				// the rest still move. Copies are not checked here.
				String pref = checkFilterPlacement(item, targetQB, num);
				if (pref != null) continue;
				// Source parents are collected in a set, so each one drops its page breaks once,
				// after all moves.
				flaggedBlocksToUpdate.add(item.getParent());
			}
			num = item.moveTo(targetQB, num, copy, treeModel.getFlags());
			index = num+1;
		}
		for (Iterator i=flaggedBlocksToUpdate.iterator(); i.hasNext(); ) {
			AbstractQuestionBlock qb = (AbstractQuestionBlock) i.next();
			qb.removePageBreaks();
		}
		// This selects the items collected before the loop, not the copies made in it.
		treeModel.selectElements(droppedItems);
		return true;
	}

	/**
	 * Returns null when the placement is allowed, else the message to show. A block must stay
	 * after its filter questions, and filter questions must stay before the blocks they filter,
	 * all in one catalog. targetIndex must be a valid child index of targetQB or its child count.
	 */
	private static String checkFilterPlacement(CatalogItem dragged, AbstractQuestionBlock targetQB, int targetIndex) {
		if (logger.isDebugEnabled()) {
			logger.debug("Proposed child index: " + targetIndex);
			logger.debug("Min index of targetQB: " + targetQB.getMinIndex());
			logger.debug("Max index of targetQB: " + targetQB.getMaxIndex());
			logger.debug("Min index of dragged: " + dragged.getMinIndex());
			logger.debug("Max index of dragged: " + dragged.getMaxIndex());
		}
		if (dragged.isDeletable()) { // ->QuestionBlock
			QuestionBlock filterQB = dragged.getFormatter();
			
			// The start of the child now at the target index is taken as the block's proposed
			// start, or the place after the end of targetQB when the drop is after its last child.
			int min = targetIndex < targetQB.getChildCount() ? targetQB.getChildAt(targetIndex).getMinIndex() : targetQB.getMaxIndex() + 1;
			if (logger.isDebugEnabled()) logger.debug("proposed min index of block: " + min);
			
			int filterCount;
			if ((filterCount = filterQB.getItemCount()) > 0 && !filterQB.getCatalog().equals(targetQB.getCatalog())) {
				return "Filterfrage und gefilterter Frageblock müssen im selben Fragenkatalog liegen.";
			}
			for (int i=0; i<filterCount; i++) {
				FilterState filter = filterQB.getItem(i);
				MultipleChoiceQuestion quest = filter.getQuestion();
				int topOffilter = quest.getMaxIndex();
				if (logger.isDebugEnabled()) logger.debug("max index of filterquestion: " + topOffilter);
				// A block at or before its filter question is allowed only when that question sits
				// in the same non-randomized target block at a lower index.
				if (min <= topOffilter) {
					// Der Block würde vor oder auf Höhe seiner Filterfrage landen
					if (!targetQB.equals(quest.getParent()) || targetQB.isRandomized()) {
						return "Ein gefilterter Block darf nicht vor seiner Filterfrage stehen.";
					} else {
						int questIndex = targetQB.indexOfElement(quest);
						if (questIndex >= targetIndex) {
							return "Ein gefilterter Block darf nicht vor seiner Filterfrage stehen.";
						}
					}
				}
			}
			// Filterfragen im Block dürfen nicht hinter die von ihnen gefilterten Blöcke geraten
			for (Iterator i=filterQB.collectFlagged().iterator(); i.hasNext();) {
				MultipleChoiceQuestion filterQuest = (MultipleChoiceQuestion)i.next();
				for (Iterator j=QuestionBlock.findBlocksFor(filterQuest).iterator(); j.hasNext();) {
					QuestionBlock qb = (QuestionBlock) j.next();
					if (!qb.getCatalog().equals(targetQB.getCatalog())) {
						return "Filterfrage und gefilterter Frageblock müssen im selben Fragenkatalog liegen.";
					}
					int thisMin = qb.getMinIndex();
					if (logger.isDebugEnabled()) logger.debug("min index of block: " + thisMin);
					// A filtered block starting before the proposed position would end up ahead of
					// this filter question.
					if (thisMin < min) {
						return "Eine Filterfrage darf nicht nach einem der von ihr gefilterten Blöcke stehen.";
					}
				}
			}
		} else if (dragged.hasSubModel()) {
			// dragged ist eine Filterfrage
			MultipleChoiceQuestion targetQuest = dragged.getSubModel();

			int max = targetIndex < targetQB.getChildCount() ? targetQB.getChildAt(targetIndex).getMaxIndex() : targetQB.getMaxIndex() + 1;
			if (logger.isDebugEnabled()) logger.debug("proposed max index of filterquestion: " + max);
			for (Iterator i=QuestionBlock.findBlocksFor(targetQuest).iterator(); i.hasNext(); ) {
				QuestionBlock qb = (QuestionBlock) i.next();
				if (!qb.getCatalog().equals(targetQB.getCatalog())) {
					return "Filterfrage und gefilterter Frageblock müssen im selben Fragenkatalog liegen.";
				}
				int min = qb.getMinIndex();
				if (logger.isDebugEnabled()) logger.debug("min index of block: " + min);
				// Every block filtered by the dragged question must start at or after its proposed
				// position.
				if (min < max) {
					return "Eine Filterfrage darf nicht nach einem der von ihr gefilterten Blöcke stehen.";
				}
			}							
		}
		return null;
	}

	/**
	 * Removes expanded and non-modifiable nodes from the given list in place.
	 */
	@Override
	protected final void prepareExport(List selected) {
		// entferne alle expandierten und alle nicht veränderbaren Knoten
		List toRemove = new ArrayList();
		for (Iterator i = selected.iterator(); i.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) i.next();
			CatalogItem item = node.getElement();
			if (item.isExpanded()) {
				toRemove.add(node);
			} else if (!item.isModifiable()) {
				toRemove.add(node);
			}
		}
		// Removal comes after the loop so the iteration does not change the list it walks.
		selected.removeAll(toRemove);
	}
}
