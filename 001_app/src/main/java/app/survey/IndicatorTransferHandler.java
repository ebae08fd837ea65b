package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * TransferHandler used for drag and drop of indicators and indicator questions
 * inside the ElementTreePanel.
 */
public class IndicatorTransferHandler extends TreeNodeTransferHandler {

	private static final Logger logger = Logger.getLogger(IndicatorTransferHandler.class);

	protected IndicatorTransferHandler(ElementTreePanel treeModel) {
		super(treeModel);
	}

	/**
	 * A drop is refused unless the dragged item's catalog equals the target's. An item with a
	 * child holder is handled as an indicator, otherwise as a question, and each kind has its own
	 * rules below.
	 */
	@Override
	protected final boolean canImportNode(AbstractQuestionBlock target, TreeNodeSelection selection,
			TransferSupport support) {
		QuestionCatalogModel targetCatalog = target.getCatalog();
		CatalogItem item = selection.getElement();
		if (!item.getCatalog().equals(targetCatalog)) {
			return false;
		}
		Indicator indicator = target.getChildHolder();
		Indicator child = item.getChildHolder();

		if (child != null) { // we are moving an indicator
			int index = getDropIndex(support);
			logger.debug("Drop index is " + index);
			// The question count is the lowest index an indicator may be dropped at. With 5
			// questions, index 4 is refused and index 5 is accepted.
			int maxQuestions = targetCatalog.getQuestionCount();
			logger.debug("Min drop index is " + maxQuestions);
			// an indicator must not be moved into an indicator and indicators
			// must be always dropped to the permissible index range.
			if (indicator != null || child.notifyChange() || index < maxQuestions) {
				return false;
			}
			return true;
		}

		// A question needs an indicator as target. A target without a child holder is refused.
		if (indicator == null) { // we are moving a question. we can only drop a
			return false; // question into another indicator.
		}
		AbstractQuestion question = item.getDisplayModel();
		if (question == null) { // no question available for this item.
			return false;
		}
		// Unsupported questions are refused, and so are questions the indicator already holds, so
		// one question never appears twice in the same indicator.
		if (question.isSupported() && !indicator.containsChild(question)) {
			// question can be used in indicators and is not yet contained in
			// the indicator.
			return true;
		}

		return false;
	}

	/**
	 * canImport is checked again here, so a drop refused while dragging is also refused here. The
	 * exceptions in the loop repeat the rules of canImportNode.
	 */
	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		// The index is read once and raised after each indicator, so several dropped indicators
		// keep their order. Dropping two at 7 puts them at 7 and 8.
		int index = getDropIndex(support);

		TreeNodeSelection dropTarget = getDropTarget(support);
		CatalogItem target = dropTarget.getElement();
		// the indicator of the drop target, null if the target is no indicator
		Indicator childHolder = target.getChildHolder();

		List realSelection = getTransferredNodes(support);
		int action = support.getDropAction();
		// Only the COPY bit is tested, so an action that includes it is handled as a copy.
		boolean copy = (action & TransferHandler.COPY) == TransferHandler.COPY;

		for (Iterator iter = realSelection.iterator(); iter.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) iter.next();
			CatalogItem droppedItem = node.getElement();
			Indicator droppedIndicator = droppedItem.getChildHolder();
			if (droppedIndicator != null) {
				// a real indicator has been dropped
				if (childHolder != null) {
					throw new IllegalStateException("Target must not be an indicator.");
				}
				if (droppedIndicator.notifyChange()) {
					throw new IllegalStateException("Element is not a real indicator");
				}

				QuestionCatalogModel catalog = target.getCatalog();
				if (copy) {
					// duplicate indicator on a copy action
					logger.debug("Copying indicator " + droppedIndicator.getDisplayName(false) + " to pos " + (index));
					// On a copy a new indicator is created and inserted, and the selection then
					// goes to the copy, not to the source.
					droppedIndicator = droppedIndicator.createChild(Messages
							.getMessage("catalogdesigner.de.copyof"), catalog);
					catalog.insertQuestion(index++, droppedIndicator);

				} else { // move indicator
					logger.debug("Moving indicator " + droppedIndicator.getDisplayName(false) + " to pos " + (index));
					catalog.moveQuestion(droppedIndicator, index++);
				}
				DefaultMutableTreeNode newNode = treeModel.findNode(droppedIndicator, catalog);
				treeModel.selectNode(newNode, true);
				continue;
			}
			// an indicator question has been dropped on an indicator
			if (childHolder == null) {
				// drop target is not an indicator
				throw new IllegalStateException("Target has to be an indicator.");
			}
			AbstractQuestion question = droppedItem.getDisplayModel();
			if (question == null) {
				throw new IllegalStateException("Element is not a question");
			}
			if (!question.isSupported()) {
				throw new IllegalStateException("Question is not a indicator question");
			}

			// The question is added to the target before it is removed from the source.
			childHolder.addChild(question, true, true);

			// Once the target's notifyChange() is true, copy stays false for this node and all
			// later nodes, so each of those questions is also removed from its source.
			copy &= !childHolder.notifyChange();
			if (!copy) {
				// remove indicator question from source
				DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode) node.getPath().getParentPath()
						.getLastPathComponent();
				Indicator sourceIndicator = sourceNode.getUserObject() instanceof Indicator
						? (Indicator) sourceNode.getUserObject() : null;

				// A source whose notifyChange() is true keeps its question.
				if (sourceIndicator != null && !sourceIndicator.notifyChange()) {
					sourceIndicator.removeChild(question, true, true);
				}
			}

		}

		return true;
	}

	/**
	 * Removes from the export list every item importData would refuse: items that are neither
	 * question nor indicator, unsupported questions, and indicators whose notifyChange() is true.
	 * Nodes are collected first and removed afterwards, so the list is not changed while it is
	 * being iterated.
	 */
	@Override
	protected final void prepareExport(List list) {

		List toRemove = new ArrayList();

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) iterator.next();
			CatalogItem item = node.getElement();
			Indicator indicator = item.getChildHolder();
			AbstractQuestion question = item.getDisplayModel();
			// only questions and indicators are kept
			if (question == null && indicator == null) {
				toRemove.add(node);
				continue;
			}
			if (question != null && !question.isSupported()) {
				toRemove.add(node);
			}
			if (indicator != null && indicator.notifyChange()) {
				toRemove.add(node);
			}

		}

		list.removeAll(toRemove);

	}

}
