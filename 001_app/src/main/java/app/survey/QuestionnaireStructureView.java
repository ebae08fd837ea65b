/*
 * Tree-based editing view for the structure of a questionnaire catalog. Its toolbar is built once
 * on first request: one creation button per element type, each opening its own prepared
 * NewQuestionDialog, followed by text correction, block wrapping and unwrapping, duplicate and
 * delete buttons, each guarded by a validator object. onElementChange decides where a newly
 * created element goes relative to the selection and tree expansion, and onSelect walks an
 * element's children before calling remove on it. The extra action objects are created in the
 * constructor and handed out as one cached list.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class QuestionnaireStructureView extends TreeDetailView {

	/**
	 * Each creation dialog wraps its editor panel and lives as long as the view, so its state
	 * carries over between uses; its dialog listener is set when the toolbar is built.
	 */
	private final NewQuestionDialog freeTextTool = new NewQuestionDialog(
			new FreeTextSettingsPanel(false, true, false));
	private final NewQuestionDialog personCodeTool = new NewQuestionDialog(
			new PersonCodeStep(false, true, false));
	private final NewQuestionDialog multipleChoiceTool = new NewQuestionDialog(
			new MultipleChoicePanel(false, true, false));
	private final NewQuestionDialog numberTool = new NewQuestionDialog(
			new NumberQuestionPanel(false, true, false));
	private final NewQuestionDialog scaledTool = new NewQuestionDialog(
			new ScaledQuestionEditor(false, true, false));
	private final NewQuestionDialog headingTool = new NewQuestionDialog(
			new SubHeadingEditor(false, true, false));
	private final NewQuestionDialog explanationTool = new NewQuestionDialog(
			new TutorialTab(false, true, false));
	private final NewQuestionDialog imageTool = new NewQuestionDialog(
			new ImageEditorPanel(false, true));
	private final NewQuestionDialog questionBlockTool = new NewQuestionDialog(
			new QuestionBlockEditor(false, true, false));

	DeleteElementsAction contentView;
	DuplicateElementsAction propertyView;
	MergeBlockAction treeView2;
	BlockResolver layoutView;
	CorrectionTextsAction propertyPanel;
	/**
	 * Stays null until getActions first runs, then holds the cached toolbar.
	 */
	private ValidatedComponent[] toolbarItems;
	private ArrayList panels;

	static {
		Logger.getLogger(QuestionnaireStructureView.class);
	}

	/**
	 * The tree panel is created with this view and the given selection panel; the action objects
	 * built here are the ones getExtraActions returns.
	 */
	public QuestionnaireStructureView(CatalogSelectionPanel selectionPanel) {
		super(selectionPanel);
		this.treeView = new DraggableTreePanel(this, selectionPanel, true);
		this.toolbarItems = null;
		this.contentView = new DeleteElementsAction(this);
		this.propertyView = new DuplicateElementsAction(this);
		this.treeView2 = new MergeBlockAction(this);
		this.layoutView = new BlockResolver(this);
		this.propertyPanel = new CorrectionTextsAction();
	}

	@Override
	public final String getClassName() {
		return QuestionnaireStructureView.class.getName();
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("qcstructureview.name", new Object[0]);
	}

	@Override
	public final String getIconName() {
		return "qcview_structure";
	}

	@Override
	public final ValidatedComponent[] getActions() {
		// Because the result is cached, the feature flags below are read only once per view;
		// changing them later does not alter an existing toolbar.
		if (this.toolbarItems == null) {
			IconButton scale = createToolbarButton(QuestionBlockType.SCALED,
					Messages.getMessage("qcstructureview.tt.newscaledquestion", new Object[0]), this.scaledTool);
			IconButton chooser = createToolbarButton(QuestionBlockType.NUMBER,
					Messages.getMessage("qcstructureview.tt.newnumberquestion", new Object[0]), this.numberTool);
			IconButton mcButton = createToolbarButton(QuestionBlockType.MCHOICE,
					Messages.getMessage("qcstructureview.tt.newmultiplechoicequestion", new Object[0]),
					this.multipleChoiceTool);
			IconButton free = createToolbarButton(QuestionBlockType.FREETEXT,
					Messages.getMessage("qcstructureview.tt.newfreetextquestion", new Object[0]), this.freeTextTool);
			// Buttons for person code and images are always built, which also sets their dialogs'
			// listeners, even when the flags leave them out of the toolbar.
			IconButton personCode = createToolbarButton(QuestionBlockType.PERSON_CODE,
					Messages.getMessage("qcstructureview.tt.newpersoncodequestion", new Object[0]), this.personCodeTool);
			IconButton heading = createToolbarButton(QuestionBlockType.SUB_HEADING,
					Messages.getMessage("qcstructureview.tt.newheading", new Object[0]), this.headingTool);
			IconButton explanation = createToolbarButton(QuestionBlockType.EXPLANATION,
					Messages.getMessage("qcstructureview.tt.newexplanation", new Object[0]), this.explanationTool);
			IconButton image = createToolbarButton(QuestionBlockType.IMAGE,
					Messages.getMessage("qcstructureview.tt.newimage", new Object[0]), this.imageTool);
			IconButton block = createToolbarButton(QuestionBlockType.QUESTION_BLOCK,
					Messages.getMessage("qcstructureview.tt.newquestionblock", new Object[0]), this.questionBlockTool);
			IconButton spellCheck;
			(spellCheck = new IconButton(ImageLoader.loadIcon("tb_spelling.png"),
					Messages.getMessage("qcstructureview.tt.correcttexts", new Object[0])))
							.addActionListener(new CorrectTextsOpenListener(this));
			spellCheck.setValidator(new CourseSummaryFormatter(this));
			IconButton deleteItem;
			(deleteItem = new IconButton(ImageLoader.loadIcon("tb_delete.png"),
					Messages.getMessage("qcstructureview.tt.deleteelements", new Object[0])))
							.addActionListener(new ListSubmitAction(this));
			deleteItem.setValidator(new TitleLabelProvider(this));
			IconButton createBlock;
			(createBlock = new IconButton(ImageLoader.loadIcon("tb_move_to_qb.png"),
					Messages.getMessage("qcstructureview.tt.createquestionblock", new Object[0])))
							.addActionListener(new CreateQuestionBlockListener(this));
			createBlock.setValidator(new SummaryLabelProvider(this));
			IconButton mergeBlock;
			(mergeBlock = new IconButton(ImageLoader.loadIcon("tb_unwrap_qb.png"),
					Messages.getMessage("qcstructureview.tt.unwrapquestionblock", new Object[0])))
							.addActionListener(new QuestionnaireStructureUnwrapListener(this));
			mergeBlock.setValidator(new CollectionLabelProvider(this));
			IconButton duplicateItem;
			(duplicateItem = new IconButton(ImageLoader.loadIcon("tb_duplicate.png"),
					Messages.getMessage("qcstructureview.tt.duplicateelements", new Object[0])))
							.addActionListener(new QuestionnaireStructureDuplicateListener(this));
			duplicateItem.setValidator(new DuplicateElementsValidator(this));
			// With both flags on the list holds 17 entries, with both off 15, so the capacity of
			// 20 is enough.
			Vector<ValidatedComponent> list = new Vector<ValidatedComponent>(20);
			list.add(scale);
			list.add(mcButton);
			list.add(chooser);
			list.add(free);
			if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_CODE)) {
				list.add(personCode);
			}
			list.add(heading);
			if (Initializer.isFeatureEnabled(FeatureFlag.QUESTION_IMAGES)) {
				list.add(image);
			}
			list.add(explanation);
			list.add(block);
			// The shared EMPTY component is placed between groups of buttons.
			list.add(ValidatedComponent.EMPTY);
			list.add(spellCheck);
			list.add(ValidatedComponent.EMPTY);
			list.add(createBlock);
			list.add(mergeBlock);
			list.add(ValidatedComponent.EMPTY);
			list.add(duplicateItem);
			list.add(deleteItem);
			this.toolbarItems = new ValidatedComponent[list.size()];
			this.toolbarItems = list.toArray(this.toolbarItems);
		}
		return this.toolbarItems;
	}

	@Override
	public final void onSelect(CatalogItem treeElement) {
		// Disabled elements are left alone, children and all.
		if (!treeElement.isEnabled()) {
			return;
		}
		// Only ready elements have their children walked; modifiable children are processed
		// recursively first.
		if (treeElement.isReady()) {
			int count;
			// Each recursive call is expected to remove that child, which lowers the count; a child
			// that stays is skipped. The loop stops with at most one unvisited child left, and then
			// the element itself is removed.
			int index = 0;
			for (count = treeElement.getChildCount(); count - index > 1;) {
				CatalogItem child = treeElement.getChildAt(index);
				if (child.isModifiable()) {
					onSelect(child);
				}
				int after = treeElement.getChildCount();
				if (after >= count) {
					index++;
				}
				count = after;
			}
		}
		// Runs for every enabled element, whether or not it was ready.
		treeElement.remove();
	}

	/**
	 * Links a type's icon and tooltip to its dialog: clicking shows the dialog through a validated
	 * listener, the enabler decides availability from the type, and the dialog's listener becomes
	 * an ApplyRunnable bound to this view.
	 */
	private IconButton createToolbarButton(QuestionBlockType type, String label, NewQuestionDialog tool) {
		IconButton button = new IconButton(type.getIcon(), label);
		button.addActionListener(new ValidatedShowListener(this, tool));
		button.setValidator(new ElementToolbarEnabler(this, type));
		tool.setDialogListener(new ApplyRunnable(this, tool));
		return button;
	}

	@Override
	public final void refresh() {
		// Reloads the tree from the current context.
		this.treeView.setItems(this.context);
	}

	@Override
	final AbstractEditor createEditor(Class type, boolean b) {
		// Editors from this view are always created with true and made editable.
		AbstractEditor editor = AbstractEditor.createEditor(type, true);
		editor.setEditable(true);
		return editor;
	}

	@Override
	public final void onElementChange(CatalogItem question, CatalogItem itemBefore) {
		AbstractQuestionBlock block;
		if (itemBefore == null) {
			List entries = getSelectedElements();
			if (entries.isEmpty()) {
				itemBefore = getSelectedElement();
				block = itemBefore.getRoot();
			} else {
				itemBefore = (CatalogItem) entries.get(entries.size() - 1);
				if ((block = itemBefore.getRoot()) == itemBefore) {
					if (getTreeView().getTree().isExpanded(new TreePath(
							getTreeView().findPaths(block, block.getParent())))) {
						itemBefore = null;
					} else if (block.getParent() != null) {
						block = block.getParent();
					}
				}
			}
		} else {
			block = itemBefore.getParent();
		}
		// No block means nowhere to insert, so nothing changes.
		if (block == null) {
			return;
		}
		int offset = 0;
		if (itemBefore != null) {
			// Inserts after itemBefore: with children a, b, c and itemBefore b, index 1 gives
			// offset 2, between b and c; without itemBefore the offset stays 0 and the question
			// goes first.
			offset = block.indexOfElement(itemBefore) + 1;
			if (itemBefore.isDeletable()) {
				// insert into the nested block when it is expanded in the tree
				AbstractQuestionBlock nestedBlock = itemBefore.getFormatter();
				DefaultMutableTreeNode node;
				if ((node = getTreeView().findNode(nestedBlock, block)) != null) {
					TreeNode[] path = node.getPath();
					if (path != null && path.length > 0) {
						TreePath treePath = new TreePath(path);
						if (getTreeView().getTree().isExpanded(treePath)) {
							block = nestedBlock;
							offset = 0;
						}
					}
				}
			}
		}
		block.insertAt(question, offset, 1);
		// The new element is then handed to the tree view for selection within its block.
		getTreeView().selectElementOrExpand(question, block, true);
	}

	@Override
	public final List getExtraActions() {
		// Built once and returned as the same list every time, so changes a caller makes to it
		// persist.
		if (this.panels == null) {
			this.panels = new ArrayList();
			this.panels.add(this.treeView2);
			this.panels.add(this.layoutView);
			this.panels.add(this.contentView);
			this.panels.add(this.propertyView);
			this.panels.add(this.propertyPanel);
		}
		return this.panels;
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
