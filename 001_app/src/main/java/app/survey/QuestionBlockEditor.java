/*
 * Swing editor for a question block's heading, its shown-on-questionnaire flag, randomization and
 * iteration mode. initComponents creates the widgets, and addHeader lays them out according to
 * read-only state, feature flags and expert mode. setModel copies a block into the fields, and
 * bindModel or createModel copies the fields back. getTitle acts as a validation hook that returns
 * an error message or null. Field loading in setModel and refreshFields is wrapped in
 * disableUpdates and enableUpdates.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

public class QuestionBlockEditor extends AbstractEditor {
	UndoableTextArea headingField;
	ListenerCheckBox showHeadingCheckBox;
	private ListenerCheckBox randomizedCheckBox;
	private AutoWidthComboBox targetLayerBox;
	boolean iterating;
	private JLabel dbIdLabel;
	private JScrollPane headingScrollPane;

	static {
		Logger.getLogger(QuestionBlockEditor.class);
	}

	public QuestionBlockEditor(boolean aReadonly, boolean withLook, boolean create) {
		super(aReadonly, withLook, create);
	}

	@Override
	protected final void addHeader(JPanel panel) {
		super.addHeader(panel);

		addTextRow(panel, Messages.getMessage("qbeditor.heading"));
		addScrollPane(panel, headingScrollPane);

		// Read-only editors show only the heading, plus the id in expert mode; the checkboxes, the
		// iteration box and its help button are left out.
		if (!isReadOnly()) {
			addTextRow(panel, Messages.getMessage("qbeditor.showheadingonquestionnaire"));
			panel.add(showHeadingCheckBox);
			if (Initializer.isFeatureEnabled(FeatureFlag.RANDOMIZED_QUESTION_BLOCK)) {
				panel.add(createLabel(Messages.getMessage("qbeditor.randomized"), Messages.getMessage("qbeditor.tt.randomized")));
				panel.add(randomizedCheckBox);
			}

			if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {

				addTextRow(panel, Messages.getMessage("qbeditor.targetlayer"));
				// The iteration box is placed only when this feature is on, but it is always
				// created and read, so its selection still reaches the model.
				panel.add(targetLayerBox, new CC().split(2).growX());

				List<String> list = new ArrayList<String>(3);
				list.add("vorname");
				list.add("nachname");
				list.add("titel");
				String description = PlaceholderUtil.describeKeys(list);
				panel.add(UiFactory.createButton("Iterierende Fragenblöcke", "<html>"+"Wenn Sie hier wählen, dass der Block iterierend pro DozentIn angezeigt wird, so erscheint der Block"+"<br>"+"auf dem Fragebogen für jedeN DozentIn der Veranstaltung einmal. In der Überschrift"+"<br>"+"des Blocks muss dann mindestens eine der folgenden Ersetzungsvariablen stehen,"+"<br>"+"damit die Ausfüllenden die Blöcke richtig zuordnen können: <ul>"+ description +"</ul></html>"));
			}
		}
		
		if (MainFrame.isExpertModeActive()) {

			addTextRow(panel, "Heading-DB-Id");
			panel.add(dbIdLabel);
		}
	}

	@Override
	public final void initComponents() {
		super.initComponents();
		showHeadingCheckBox = UiFactory.createListenerCheckBox(selfEditor, false);
		showHeadingCheckBox.addActionListener(new CheckBoxSyncListener(this));
		headingField = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
		headingField.getDocument().addDocumentListener(new TextFieldDocumentListener(this));
		headingScrollPane = createScrollPane(headingField);
		randomizedCheckBox = UiFactory.createListenerCheckBox(selfEditor);

		// dbIdLabel stays null outside expert mode; setModel checks for that before writing the
		// id.
		if (MainFrame.isExpertModeActive()) {

			dbIdLabel = createLabel("");
		}
		
		targetLayerBox = new AutoWidthComboBox(selfEditor);
		targetLayerBox.setItemsFromArray(IterationMode.values());
	}

	@Override
	public final String getTitle() {
		// wenn iterierend, muss die ueberschrift angezeigt werden und den namen der dozentin / des dozenten enthalten
		if (targetLayerBox.getSelectedItem()==IterationMode.DOZENT) {
			if (!showHeadingCheckBox.isSelected()) {
				return "Bei wiederholenden Blöcken muss der Name des Blocks als Überschrift angezeigt werden.\nBitte aktivieren Sie dies, oder schalten Sie eine andere Art der Wiederholung an.";
			}

			// wenn keine tags vorhanden, lehnen wir das formular ab.
			String heading = headingField.getText();
			boolean hasVert=heading.contains("$$vorname$$");
			boolean hasNach=heading.contains("$$nachname$$");
			// Either the first-name or the last-name placeholder is enough; $$titel$$ alone is
			// not.
			if (!(hasVert || hasNach)) {
				return "Bei wiederholenden Blöcken muss der Name der Dozentin / des Dozenten in der Überschrift stehen.\nSetzen Sie z.B. $$nachname$$ für den Nachnamen ein.";
			}
		}
		return null;
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.QUESTION_BLOCK.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.QUESTION_BLOCK.getLabel();
	}

	@Override
	public final void refreshFields() {
		// Resets the fields to an empty, unchecked block and disables the heading checkbox.
		disableUpdates();
		headingField.setText(null);
		showHeadingCheckBox.setSelected(false);
		iterating=true;
		showHeadingCheckBox.setEnabled(false);
		randomizedCheckBox.setSelected(false);
		enableUpdates();
	}

	@Override
	public final void setInitialized(boolean newValue) {
		super.setInitialized(newValue);
		// Enables or locks all four inputs together with the base editor's initialized state;
		// setModel can disable the checkboxes again when it loads a block.
		headingField.setEditable(newValue);
		showHeadingCheckBox.setEnabled(newValue);
		randomizedCheckBox.setEnabled(newValue);
		targetLayerBox.setEnabled(newValue);
	}

	@Override
	public final void clearFields() {
		headingField.notifyIfChanged();
	}

	@Override
	public final void bindModel(CatalogItem catalogItem) {
		QuestionBlock questionBlock = (QuestionBlock) catalogItem;
		questionBlock.setTitleAndNotify(headingField.getText());
		// The heading checkbox is stored as the block's mandatory flag; setModel reads it back
		// from isMandatory.
		questionBlock.setMandatory(showHeadingCheckBox.isSelected());
		questionBlock.setRandomized(randomizedCheckBox.isSelected());
		questionBlock.setIterationMode((IterationMode) this.targetLayerBox.getSelectedItem());
		notifyChange(questionBlock, questionBlock.getParent());
	}

	@Override
	public final void setModel(CatalogItem catalogItem) {
		QuestionBlock questionBlock = (QuestionBlock) catalogItem;
		super.setModel(questionBlock);
		disableUpdates();
		headingField.setText(questionBlock.getOwnTitle());

		// The heading can be marked as shown only while the editor is creating or initialized and
		// the loaded heading text is non-empty.
		showHeadingCheckBox.setEnabled((creating || initialized) && headingField.getText() != null && !headingField.getText().isEmpty());
		showHeadingCheckBox.setSelected(questionBlock.isMandatory());
		iterating = questionBlock.isMandatory();

		randomizedCheckBox.setSelected(questionBlock.isRandomized());
		// Blocks with an image cannot be randomized; the checkbox is then disabled and its tooltip
		// gives the reason.
		boolean randomizable = !questionBlock.hasImage();
		randomizedCheckBox.setEnabled((creating || initialized) && randomizable);
		if (randomizable)
			randomizedCheckBox.setToolTipText(null);
		else
			randomizedCheckBox.setToolTipText(Messages.getMessage("questionblockeditor.er.notrandomizable"));
		
		targetLayerBox.setSelectedItem(questionBlock.getIterationMode());
		
		if (dbIdLabel != null) {
			Integer headingDbId = questionBlock.getHeadingQuestionId();
			dbIdLabel.setText(String.valueOf(headingDbId));
		}
		
		enableUpdates();
	}

	@Override
	public final CatalogItem createModel() {
		// Builds a new block with null as the first constructor argument, from the same fields
		// that bindModel copies.
		return new QuestionBlock(null, headingField.getText(), showHeadingCheckBox.isSelected(), randomizedCheckBox.isSelected(), (IterationMode) this.targetLayerBox.getSelectedItem());			
	}

}
