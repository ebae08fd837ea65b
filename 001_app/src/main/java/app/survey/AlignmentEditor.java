/*
 * Editor tab for explanation text blocks that adds two controls to the inherited ones: a checkbox
 * for the fixed-in-permutation flag and a combo box for the alignment stored as the block's
 * scheme. initComponents builds both controls and addHeader lays them out. showData/setModel copy
 * a block into the controls, and saveData/bindModel or createModel write them back. Updates are
 * disabled while values are pushed into the controls, so their listeners do not write back
 * mid-load.
 */
package app.survey;

import javax.swing.JPanel;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

public class AlignmentEditor extends TutorialTab {

	private DefaultComboBox alignmentBox; 
	private ListenerCheckBox listenerCheckBox;
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(AlignmentEditor.class);

	public AlignmentEditor(boolean b1, boolean b2, boolean b3) {
		super(b1, b2, false);
	}

	public final void showData(TextBlock block) {
        super.showData(block);
        disableUpdates();
		// selectItem receives the catalog's default layout together with the block's own scheme,
		// which may be null.
		alignmentBox.selectItem(block.getDefaultScheme(), block.getScheme());
        listenerCheckBox.setSelected(block.isFixedInPermutation());
        enableUpdates();
	}

	protected final void addTutorialControls(JPanel p1) {}
	
	/**
	 * Needs initComponents to have run first, because it adds the controls created there.
	 */
	protected final void addHeader(JPanel p11) {
		super.addHeader(p11);
		
		addTextRow(p11, Messages.getMessage("exameditor.fixedpos"));
		p11.add(listenerCheckBox);
		
		addTextRow(p11, Messages.getMessage("exameditor.choosealignment"));
		p11.add(alignmentBox, new CC().growX().alignY("center"));
	}

	public final void initComponents() {
		super.initComponents();
		alignmentBox = UiFactory.createAlignmentComboBox(selfEditor);
		listenerCheckBox = UiFactory.createListenerCheckBox(selfEditor);
	}

	public final void refreshFields() {
		super.refreshFields();
		disableUpdates();
        // Only while a new block is being created does the combo preselect the first catalog's
        // layout, or the model default when there is no catalog. Otherwise the combo keeps its
        // selection, but the checkbox is always reset.
        if (creating) {
            alignmentBox.selectItem(AbstractCatalogPanel.getFirstCatalog() != null
                   ? AbstractCatalogPanel.getFirstCatalog().getLayoutOrDefault()
                   : QuestionCatalogModel.getDefaultLayout(), null);
        }
        listenerCheckBox.setSelected(false);
		enableUpdates();
	}

	public final TextBlock createModel() {
        TextBlock tb;
		tb = super.createModel();
        tb.setScheme((TextAlignment) alignmentBox.getValue());
        tb.setFixedInPermutation(listenerCheckBox.isSelected());
        return tb;
	}

	public final void saveData(TextBlock block) {
		super.saveData(block);
		block.setScheme((TextAlignment) alignmentBox.getValue());
		block.setFixedInPermutation(listenerCheckBox.isSelected());
		// After the write, both the block and its parent are reported as changed.
		notifyChange(block, block.getParent());
	}

	public final void setInitialized(boolean b1) {
		super.setInitialized(b1);
		alignmentBox.setEnabled(b1);
		listenerCheckBox.setEnabled(b1);
	}

	public final void bindModel(CatalogItem item) { saveData((TextBlock)item); }

	public final void setModel(CatalogItem item) { showData((TextBlock)item); }
	}
