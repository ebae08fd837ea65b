package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * View of the indicators of the catalogs: questions are dragged into indicators, or added to a new
 * one; indicators are duplicated and deleted, questions removed from them.
 */
final class IndicatorView extends TreeDetailView {

	/** Deletes the selected indicators or removes the selected questions from their indicator. */
	IndicatorDeleteAction indicatorNode;

	/** Duplicates the selected indicators. */
	DuplicateAction questionNode;

	/** Adds the selected questions to a new indicator. */
	AddIndicatorAction dropHandler;

	private ValidatedComponent[] toolbarItems;

	private List panels;

	IndicatorView(CatalogSelectionPanel selectionPanel) {
		super(selectionPanel);
		this.treeView = new DraggableTreePanel(this, selectionPanel, true);
		// Drops put questions into indicators and move indicators.
		this.treeView.getTree().setTransferHandler(new IndicatorTransferHandler(this.treeView));
		this.indicatorNode = new IndicatorDeleteAction(this);
		this.questionNode = new DuplicateAction(this);
		this.dropHandler = new AddIndicatorAction(this);
	}

	@Override
	public final String getClassName() {
		return IndicatorView.class.getName();
	}

	@Override
	public final String getTitle() {
		return "Indikatorsicht";
	}

	@Override
	public final String getIconName() {
		return "qcview_indicator";
	}

	@Override
	public final int getPriority() {
		return 8;
	}

	@Override
	public final void refresh() {
		this.treeView.setItems(this.context);
	}

	@Override
	final AbstractEditor createEditor(Class type, boolean b) {
		AbstractEditor editor = AbstractEditor.createEditor(type, true);
		editor.setEditable(true);
		return editor;
	}

	@Override
	public final ValidatedComponent[] getActions() {
		if (this.toolbarItems == null) {
			IconButton add = new IconButton(ImageLoader.loadIcon("tb_new_indicator.png"), this.dropHandler.getName());
			add.addActionListener(new IndicatorAddListener(this));
			add.setValidator(new SelectionTextProvider(this));
			IconButton duplicate = new IconButton(ImageLoader.loadIcon("tb_duplicate.png"), this.questionNode.getName());
			duplicate.addActionListener(new IndicatorViewDuplicateListener(this));
			duplicate.setValidator(new OwnerTitleProvider(this));
			IconButton delete = new IconButton(ImageLoader.loadIcon("tb_delete.png"), this.indicatorNode.getName());
			delete.addActionListener(new IndicatorViewDeleteListener(this));
			delete.setValidator(new OwnerNameProvider(this));
			this.toolbarItems = new ValidatedComponent[] { add, duplicate, delete };
		}
		return this.toolbarItems;
	}

	@Override
	public final List getExtraActions() {
		if (this.panels == null) {
			this.panels = new ArrayList();
			this.panels.add(this.dropHandler);
			this.panels.add(this.questionNode);
			this.panels.add(this.indicatorNode);
		}
		return this.panels;
	}

	/** The selected tree nodes as {@link TreeNodeSelection}s. */
	final Collection getSelection() {
		return getTreeSelection();
	}

	final Collection getSelectedNodes() {
		return getTreeSelection();
	}

	/**
	 * The indicator on the path: its last node that holds one, or null.
	 */
	final Indicator getIndicatorAt(TreePath path) {
		for (int i = path.getPathCount() - 1; i >= 0; i--) {
			Object element = ((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject();
			if (element instanceof Indicator) {
				return (Indicator) element;
			}
		}
		return null;
	}

	/**
	 * Removes a question from the indicator it is shown in, or deletes an indicator.
	 */
	final void deleteNode(TreeNodeSelection node) {
		CatalogItem element = node.getElement();
		AbstractQuestion question = element.getDisplayModel();
		if (question != null) {
			Indicator indicator = getIndicatorAt(node.getPath());
			if (indicator != null) {
				indicator.removeChild(question, true, true);
			}
		} else {
			onSelect(element);
		}
	}

	/**
	 * Inserts the copy after the original.
	 */
	final void duplicate(CatalogItem copy, CatalogItem original) {
		onElementChange(copy, original);
	}

	@Override
	public final void onSelect(CatalogItem treeElement) {
		if (!treeElement.isEnabled()) {
			return;
		}
		treeElement.remove();
	}

	@Override
	public final void onElementChange(CatalogItem item, CatalogItem itemBefore) {
		AbstractQuestionBlock block;
		int offset = 0;
		if (itemBefore == null) {
			block = getSelectedElement();
			if (block == null) {
				return;
			}
			block = block.getRoot();
			offset = block.getChildCount();
		} else {
			block = itemBefore.getParent();
			if (block == null) {
				return;
			}
			offset = block.indexOfElement(itemBefore) + 1;
		}
		block.insertAt(item, offset, 1);
		getTreeView().selectElementOrExpand(item, block, true);
	}
}
