package app.survey;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Paper view of the catalog designer: the questionnaire tree with its page breaks, the paper
 * editors of the elements, and the actions for page breaks, print settings, paper texts and the
 * preview.
 */
public class PaperView extends TreeDetailView {

	static final Logger logger = Logger.getLogger(PaperView.class);

	/** The perspective the preview takes its catalogs from. */
	final CatalogSelectionPanel selectionPanel;

	/** Deletes the selected page breaks. */
	final DeleteElementsAction treeListener;

	/** Print settings of paper questionnaires; also builds the generator of the preview. */
	final PaperSettingsDialog printSettings = new PaperSettingsDialog();

	/** Texts on the paper questionnaire of the selected catalog. */
	final PaperTextDialog previewSettings;

	private ValidatedComponent[] toolbarItems;

	public PaperView(CatalogSelectionPanel context) {
		super(context);
		this.selectionPanel = context;
		this.treeView = new ResultTree(this, context);
		this.treeListener = new DeleteElementsAction(this);
		this.previewSettings = new PaperTextDialog(context);
	}

	/**
	 * The catalog all selected elements belong to; null without a selection.
	 * 
	 * @throws ConfigurationException
	 *             when the elements come from more than one catalog
	 */
	static QuestionCatalogModel getSelectedCatalog(PaperView view) throws ConfigurationException {
		QuestionCatalogModel result = null;
		for (Iterator i = view.getSelectedElements().iterator(); i.hasNext();) {
			QuestionCatalogModel catalog = ((CatalogItem) i.next()).getCatalog();
			if (result != null && catalog != result) {
				throw new ConfigurationException(view);
			}
			result = catalog;
		}
		return result;
	}

	/**
	 * Inserts the page break after the given element.
	 */
	final void insertPageBreak(PageBreakItem pageBreak, CatalogItem after) {
		onElementChange(pageBreak, after);
	}

	@Override
	public final String getClassName() {
		return PaperView.class.getName();
	}

	@Override
	public final String getTitle() {
		return "Papiersicht";
	}

	@Override
	public final String getIconName() {
		return "qcview_paper";
	}

	@Override
	public final int getPriority() {
		return 4;
	}

	@Override
	final AbstractEditor createEditor(Class type, boolean isNew) {
		AbstractEditor editor = AbstractEditor.createDefaultEditor(type, true);
		if (editor != null) {
			editor.setEditable(true);
		}
		return editor;
	}

	@Override
	public final ValidatedComponent[] getActions() {
		if (this.toolbarItems == null) {
			IconButton insertPageBreak = new IconButton(ImageLoader.loadIcon("tb_new_pagebreak.png"),
					Messages.getMessage("klausurview.tt.insertpagebreak"));
			insertPageBreak.addActionListener(new PageBreakInsertListener(this));
			insertPageBreak.setValidator(new ToolbarElementEnabler(this, new PageBreakItem()));
			IconButton delete = new IconButton(ImageLoader.loadIcon("tb_delete.png"), this.treeListener.getName());
			delete.addActionListener(new PaperViewDeleteListener(this));
			delete.setValidator(new SummaryTextProvider(this));
			IconButton texts = new IconButton(ImageLoader.loadIcon("tb_paper_texts.png"),
					this.previewSettings.getDialogTitle());
			texts.addActionListener(new ShowCatalogListener(this));
			texts.setValidator(new CatalogTitleProvider(this));
			IconButton settings = new IconButton(ImageLoader.loadIcon("tb_paper_options.png"),
					this.printSettings.getDialogTitle());
			settings.addActionListener(new PrintSettingsListener(this));
			IconButton preview = new IconButton(ImageLoader.loadIcon("tb_preview_questionnaire.png"),
					Messages.getMessage("paperview.preview"));
			preview.addActionListener(new PaperPreviewButtonListener(this));
			preview.setValidator(new PaperPreviewCatalogValidator(this));
			this.toolbarItems = new ValidatedComponent[] { insertPageBreak, delete, ValidatedComponent.EMPTY, texts,
					settings, ValidatedComponent.EMPTY, preview };
		}
		return this.toolbarItems;
	}

	@Override
	public final void refresh() {
		this.treeView.setItems(this.context);
	}

	/**
	 * Removes the element, page breaks alone being removable here.
	 */
	@Override
	public final void onSelect(CatalogItem item) {
		if (!item.isEnabled()) {
			return;
		}
		item.remove();
	}

	@Override
	public final void onElementChange(CatalogItem item, CatalogItem itemBefore) {
		if (itemBefore == null) {
			return;
		}
		AbstractQuestionBlock block = itemBefore.getParent();
		if (block == null) {
			return;
		}
		block.insertAt(item, block.indexOfElement(itemBefore) + 1, 1);
		getTreeView().selectElementOrExpand(item, block, true);
	}
}
