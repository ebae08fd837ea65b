/*
 * Exam editing view that pairs a category tree with detail editors and supplies its own toolbar,
 * editor choice, element insertion and element removal. getActions builds the toolbar once and, on
 * that first call, also creates the delete and duplicate actions and wires the listeners of the
 * two print dialogs and the five new-element dialogs; getExtraActions later hands those two
 * actions out. onElementChange places a new element relative to the current tree selection and
 * selects it, while onSelect removes an element after first removing its modifiable, enabled
 * children one by one.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Ansicht "KlausurView" zum Bearbeiten von Klausuren.
 */
public class ExamView extends TreeDetailView {

	private static final Logger logger = Logger.getLogger(ExamView.class);
	static {
		Messages.getMessage("klausurview.ti", new Object[0]);
	}
	public static final String samplePersonSurname = Messages.getMessage("klausurview.solutionsampleaction.de.samplepersonsurname", new Object[0]);
	public static final String samplePersonForename = Messages.getMessage("klausurview.solutionsampleaction.de.samplepersonforename", new Object[0]);
	public static final String samplePlaceholder = Messages.getMessage("klausurview.solutionsampleaction.de.placeholder", new Object[0]);
	/**
	 * One dialog per element type, each built around an editor in creation mode;
	 * createToolbarButton later attaches each dialog's apply listener, so until getActions has run
	 * these dialogs have no listener.
	 */
	private final NewQuestionDialog freeTextFactory = new NewQuestionDialog(new FreeTextQuestionEditor(false, true));
	private final NewQuestionDialog mchoiceFactory = new NewQuestionDialog(new ExamMultipleChoiceEditor(false,true));
	private final NewQuestionDialog headingFactory = new NewQuestionDialog(new SubHeadingEditor(false, true, false));
	private final NewQuestionDialog explanationFactory = new NewQuestionDialog(new AlignmentEditor(false, true, false));
	private final NewQuestionDialog imageFactory = new NewQuestionDialog(new ImageEditorPanel(false, true));
	private ValidatedComponent[] toolbarItems;
	/**
	 * Their dialog listeners are set only inside getActions, so opening either dialog before the
	 * toolbar is built finds no listener.
	 */
	PrintExamsDialog regularDisplay = new PrintExamsDialog(QuestionnaireMode.REGULAR);;
	PrintExamsDialog sampleSolutionDisplay = new PrintExamsDialog(QuestionnaireMode.SAMPLE_SOLUTION);
	PermutationOptionsDialog sectionHelper = new PermutationOptionsDialog();
	/**
	 * Both action fields stay null until getActions creates them.
	 */
	DuplicateElementsAction secondaryView;
	DeleteElementsAction primaryView;
	MarksDialogPanel blockStore = new MarksDialogPanel();
	/**
	 * Built on the first getExtraActions call and kept from then on, holding whatever the two
	 * action fields contained at that moment; getActions must therefore run first, or the cached
	 * list keeps nulls.
	 */
	private List extraComponents;

	/**
	 * Erzeugt den View
	 */
	public ExamView(ExamPerspective context) {
		// The tree panel is created here, after the superclass constructor, so nothing in that
		// constructor can use treeView yet.
		super(context);
		treeView = new CategoryTreePanel(this, context, true);
		context.setTask(new PlausibilityCheckAction(this));
	}

	@Override
	public final String getClassName() {
		return "KlausurView";
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausurview.ti", new Object[0]);
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public final String getIconName() {
		return null;
	}

	@Override
	public final void refresh() {
		treeView.setItems(context);
	}

	@Override
	public final Border getBorder() {
		return new MatteBorder(1, 0, 1, 0, MainFrame.getWindowConfig().getBorderColor());
	}

	@Override
	public final boolean isCompact() {
		return true;
	}

	@Override
	public final int getPriority() {
		return 5;
	}

	@Override
	public final List getExtraActions() {
		if (extraComponents == null) {
			extraComponents = new ArrayList();
			extraComponents.add(primaryView);
			extraComponents.add(secondaryView);
		}
		return extraComponents;
	}

	@Override
	public final ValidatedComponent[] getActions() {
		// Built once; later calls return the same array, so listeners and validators are attached
		// only once.
		if (toolbarItems == null) {
			primaryView = new DeleteElementsAction(this);
			secondaryView = new DuplicateElementsAction(this);
			// A single enabler instance is shared as validator by all five new-element buttons.
			ElementCountEnabler countEnabler = new ElementCountEnabler(this);
			IconButton mcButton = createToolbarButton(QuestionBlockType.MCHOICE, Messages.getMessage("klausurview.tt.newmcbutt", new Object[0]), mchoiceFactory, countEnabler);
			IconButton freeTextButton = createToolbarButton(QuestionBlockType.FREETEXT, Messages.getMessage("klausurview.tt.newfreetext", new Object[0]), freeTextFactory, countEnabler);
			IconButton headingButton = createToolbarButton(QuestionBlockType.SUB_HEADING, Messages.getMessage("klausurview.tt.newheading", new Object[0]), this.headingFactory, countEnabler);
			IconButton explanationButton = createToolbarButton(QuestionBlockType.EXPLANATION, Messages.getMessage("klausurview.tt.newexplanation", new Object[0]), this.explanationFactory, countEnabler);
			IconButton imageButton = createToolbarButton(QuestionBlockType.IMAGE, Messages.getMessage("klausurview.tt.newimage", new Object[0]), this.imageFactory, countEnabler);
			// The page break button is wired by hand instead of through createToolbarButton: it
			// inserts after the selection and is enabled by an InsertAfterEnabler bound to one
			// PageBreakItem.
			IconButton insertPageBreak =  new IconButton(ImageLoader.loadIcon("tb_new_pagebreak.png"), Messages.getMessage("klausurview.tt.insertpagebreak", new Object[0]));
			PageBreakItem pagebreak = new PageBreakItem();
			insertPageBreak.addActionListener(new AddItemAfterListener(this));
			insertPageBreak.setValidator(new InsertAfterEnabler(this, pagebreak));
			IconButton deleteElements =  new IconButton(ImageLoader.loadIcon("fragetyp_delete_klaus.png"), Messages.getMessage("klausurview.tt.deleteelements", new Object[0]));
			deleteElements.addActionListener(new ExamViewDeleteListener(this));
			deleteElements.setValidator(new DeleteElementsLabelProvider(this));
			IconButton duplicateElements =  new IconButton(ImageLoader.loadIcon("fragetyp_duplicate_klaus.png"), Messages.getMessage("klausurview.tt.duplicateelements", new Object[0]));
			duplicateElements.addActionListener(new DuplicateElementsListener(this));
			duplicateElements.setValidator(new CollectionDescriptionProvider(this));
			IconButton questionnairePreview = new IconButton(ImageLoader.loadIcon("tb_preview_questionnaire_klaus.png"), Messages.getMessage("klausurview.previewandsolution.co.preview", new Object[0]));
			regularDisplay.setDialogListener(new SaveAndOpenAction(this));
			questionnairePreview.addActionListener(new QuestionnairePreviewListener(this));
			IconButton solutionpreview = new IconButton(ImageLoader.loadIcon("tb_sample_solution_klaus.png"), Messages.getMessage("klausurview.previewandsolution.co.samplesolution", new Object[0]));
			sampleSolutionDisplay.setDialogListener(new SaveSampleSolutionAction(this));
			solutionpreview.addActionListener(new SampleSolutionPreviewListener(this));
			IconButton optionsButton = null;
			// The options button exists only when the application allows exam changes; otherwise
			// it is left out of the toolbar.
			if (KlausApplication.canUserChangeExam()) {
				optionsButton =
				    new IconButton(ImageLoader.loadIcon("tb_paper_options_klaus.png"), Messages.getMessage("klausurview.tt.options", new Object[0]));
				optionsButton.addActionListener(new ExamOptionsListener(this));
			}
			// Toolbar order follows the insertion order below, and EMPTY entries split the buttons
			// into groups; the image button comes before the explanation button although it is
			// created after it.
			List items = new Vector(15);
			items.add(mcButton);
			items.add(freeTextButton);
			items.add(headingButton);
			items.add(imageButton);
			items.add(explanationButton);
			items.add(ValidatedComponent.EMPTY);

			items.add(insertPageBreak);
			items.add(ValidatedComponent.EMPTY);
			items.add(duplicateElements);
			items.add(deleteElements);
			items.add(ValidatedComponent.EMPTY);
			items.add(questionnairePreview);
			items.add(solutionpreview);
			items.add(ValidatedComponent.EMPTY);
			if (optionsButton != null) items.add(optionsButton);
			ExamView context = this;
			IconButton spellCheckButton = new IconButton(ImageLoader.loadIcon("tb_spelling.png"),
					Messages.getMessage("klausurview.quest.text.bt", new Object[0]));
			spellCheckButton.addActionListener(new ShowPanelListener(context));
			spellCheckButton.setValidator(new CatalogNameProvider(context));
			items.add(spellCheckButton);
			// The list is copied into a typed array once; its length is 15, or 14 without the
			// options button.
			toolbarItems = new ValidatedComponent[items.size()];
			toolbarItems = (ValidatedComponent[]) items.toArray(toolbarItems);
		}
		return toolbarItems;
	}

	@Override
	public final void onSelect(CatalogItem holder) {
		// A disabled element is left completely untouched: neither it nor any child is removed.
		if (!holder.isEnabled()) return;
		// Children are processed only for an element that reports ready; otherwise it is removed
		// directly.
		if (holder.isReady()) {
			// The count is re-read after each pass and the loop stops at one child. Progress
			// relies on the recursive call removing the child, or on skipping a child it cannot remove.
			int i = 0;
			// Example with three modifiable, enabled children and i at 0: count 3 removes the
			// first child, count 2 removes the next one, count 1 ends the loop, so one child
			// remains when the holder itself is removed.
			for (int c=holder.getChildCount(); c>1+i; c=holder.getChildCount()) {
				CatalogItem child;
				if ((child = holder.getChildAt(i)).isModifiable() && child.isEnabled()) {
					this.onSelect(child);
				} else {
					i++;
				}
			}
		}
		// Runs after the child loop, including for elements that are not ready.
		holder.remove();
	}

	/**
	 * Erzeugt einen Toolbarbutton und registriert einen Count-Cursor und eine Erzeugungsaktion
	 */
	private IconButton createToolbarButton(QuestionBlockType type, String tooltip, NewQuestionDialog factory, CollectionFormatter cursorModFactory) {
		// The button opens the given dialog through a ValidatedShowListener, is enabled or
		// disabled by the passed validator, and on apply the dialog runs an ApplyRunnable bound to
		// this view.
		IconButton newButton = new IconButton(type.getIcon(), tooltip);
		newButton.addActionListener(new ValidatedShowListener(this, factory));
		newButton.setValidator(cursorModFactory);
		factory.setDialogListener(new ApplyRunnable(this, factory));
		return newButton;
	}

	@Override
	final AbstractEditor createEditor(Class formatterClass, boolean modifyExisting) {
		AbstractEditor toReturn;
		// Exact class matches only; a subclass of one of these formatter classes falls through to
		// the generic factory.
		if (formatterClass.equals(MultipleChoiceQuestion.class)) {
			toReturn = new ExamMultipleChoiceEditor(true, false);
		} else if (formatterClass.equals(FreetextQuestion.class)) {
			toReturn = new FreeTextQuestionEditor(true, false);
		} else if (formatterClass.equals(QuestionCatalogModel.class)) {
			toReturn = new KlausScoringOptions(true, false, false);
		} else if (formatterClass.equals(TextBlock.class)) {
			toReturn = new AlignmentEditor(true, false, false);
		} else {
			// The generic factory is called with true as its flag, matching the modify mode the
			// four special editors above are built with.
			toReturn = AbstractEditor.createEditor(formatterClass, true);
		}
		// Every returned editor, whichever branch produced it, is made editable here.
		toReturn.setEditable(true);
		return toReturn;
	}

	@Override
	public final void onElementChange(CatalogItem elementToInsert, CatalogItem parent) {
		AbstractQuestionBlock questionnaireRoot;
		// Without an explicit parent the insert position is taken from the selection: the last
		// selected element when there is a multiple selection, otherwise the single selected
		// element.
		if (parent == null) {
			List selectedElements = getSelectedElements();
			if (!selectedElements.isEmpty()) {
				parent = (CatalogItem) selectedElements.get(selectedElements.size()-1);
				questionnaireRoot = parent.getRoot();
				// The selected element is itself the root, so the tree state decides: collapsed
				// means insert after it inside its own parent, expanded means insert at the top of
				// it.
				if (questionnaireRoot == parent) {
					// ein nicht aufgeklappter Wurzelknoten: in dessen Elternknoten einfuegen
					if (!getTreeView().getTree().isExpanded(
					new TreePath(getTreeView().findPaths(questionnaireRoot, questionnaireRoot.getParent())))) {
						// A root without a parent stays the insert target, with the selected root
						// still used as the element to insert after.
						if(questionnaireRoot.getParent() != null){
							questionnaireRoot = questionnaireRoot.getParent();
						}						
					} else {
						// Clearing parent makes the index below 0, so the new element goes first
						// inside the expanded root.
						parent = null;
					}
				}
			} else {
				parent = getSelectedElement();
				questionnaireRoot = parent.getRoot();
			}
		} else {
			questionnaireRoot = parent.getRoot();
		}
		if (questionnaireRoot == null) return;
		// Example: parent sits at position 2 in questionnaireRoot, so the new element is inserted
		// at 3, directly after it.
		int index = parent == null ? 0 : questionnaireRoot.indexOfElement(parent)+1;
		final ExamView context = this;
		questionnaireRoot.insertAt(elementToInsert, index, 5);

		// Selektiere das eben eingefuegte Element
		this.getTreeView().selectElement(elementToInsert, questionnaireRoot);
		// stored at once, so the header counts it and an automatic save holds it
		super.context.setLoading(false);
	}

	/**
	 * The passed flag is not read; every call sets the perspective to loading.
	 */
	public final void setSelectedState(boolean selectedState) {
		((ExamPerspective) this.context).setLoading(true);
	}
	@Override
	protected final QuestionBlockType[] getPanelKeys() {
		// The view offers the default set of question block types.
		return QuestionBlockType.defaultTypes;
	}
}
