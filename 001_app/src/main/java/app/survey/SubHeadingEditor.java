/*
 * Editor for sub-headings. It holds a text area, a tutorial check box and a fixed-position check
 * box. setModel copies a SubHeading into the fields with updates disabled. bindModel writes the
 * fields back and notifies a change with the parent. createModel builds a new SubHeading from the
 * text and the tutorial flag only.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class SubHeadingEditor extends AbstractEditor {

	static {
		final Logger logger = Logger.getLogger(SubHeadingEditor.class);
	}

	private UndoableTextArea textField;

	private JScrollPane scrollPane;

	private ListenerCheckBox tutorialCheckBox;

	private ListenerCheckBox fixedPosCheckBox;

	public SubHeadingEditor(boolean editable, boolean readonly, boolean creating) {
		super(editable, readonly, creating);
	}

	@Override
	public final String getTitle() {
		return null;
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.SUB_HEADING.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.SUB_HEADING.getLabel();
	}

	@Override
	public final void refreshFields() {
		disableUpdates();
		// Clears all three fields with updates disabled, so no edit is reported.
		textField.setText(null);
		tutorialCheckBox.setSelected(false);
		fixedPosCheckBox.setSelected(false);
		enableUpdates();
	}

	@Override
	protected final void addHeader(final JPanel panel) {
		super.addHeader(panel);

		addTextRow(panel, Messages.getMessage("abstracteditor.text", new Object[0])); //$NON-NLS-1$
		addScrollPane(panel, scrollPane);

		// The tutorial check box appears only when the editor is editable, the feature is enabled
		// for the user and Klaus mode is off. The fixed-position box needs Klaus mode, so at most
		// one of the two is shown.
		if (!isReadOnly() && Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN) && !Initializer.isKlaus()) {			
			panel.add(createLabel(Messages.getMessage("abstracteditor.tutorial", new Object[0]), //$NON-NLS-1$
					Messages.getMessage("abstracteditor.tt.tutorial", new Object[0]))); //$NON-NLS-1$
			panel.add(tutorialCheckBox);
		}		
		if (!isReadOnly() && Initializer.isKlaus()) {
			addTextRow(panel, Messages.getMessage("exameditor.fixedpos", new Object[0]));
			panel.add(fixedPosCheckBox);
		}
	}

	@Override
	public final void initComponents() {
		super.initComponents();
		textField = UiFactory.createUndoableTextArea(3, 20, 30000,
				selfEditor);
		scrollPane = createScrollPane(textField);
		tutorialCheckBox = new ListenerCheckBox(selfEditor);
		tutorialCheckBox.setToolTipText(Messages.getMessage("abstracteditor.tt.tutorial", new Object[0])); //$NON-NLS-1$
		fixedPosCheckBox = new ListenerCheckBox(selfEditor);
	}

	@Override
	public final void clearFields() {
		// Only the text area reports a pending change; the check boxes have no commit step here.
		textField.notifyIfChanged();
	}

	@Override
	public final void setInitialized(final boolean flag) {
		super.setInitialized(flag);
		textField.setEditable(flag);
		tutorialCheckBox.setEnabled(flag);
		fixedPosCheckBox.setEnabled(flag);
	}

	@Override
	public final void bindModel(final CatalogItem item) {
		final SubHeading questionBlock = (SubHeading) item;
		questionBlock.setHeading(textField.getText());
		questionBlock.setTutor(tutorialCheckBox.isSelected());
		questionBlock.setFixedInPermutation(fixedPosCheckBox.isSelected());
		// The change is reported together with the block's parent.
		notifyChange(questionBlock, questionBlock.getParent());
	}

	@Override
	public final void setModel(final CatalogItem item) {
		final SubHeading questionBlock = (SubHeading) item;
		super.setModel(questionBlock);
		disableUpdates();
		textField.setText(questionBlock.getHeading());
		tutorialCheckBox.setSelected(questionBlock.isTutor());
		fixedPosCheckBox.setSelected(questionBlock.isFixedInPermutation());
		enableUpdates();
	}

	@Override
	public final CatalogItem createModel() {
		// The fixed-position box is not passed, so a new sub-heading starts without the fixed flag
		// from this editor.
		return new SubHeading(null, textField.getText(),
				tutorialCheckBox.isSelected());
	}
}
