/*
 * Editor for an Indicator catalog item, with name and user-id text fields and combo boxes for type
 * (ScoreRule) and level (Importance). setModel copies an Indicator into the widgets, bindModel
 * writes the widgets back and reports the change, and createModel builds a new Indicator from the
 * current input. The widgets are null until initComponents has run, so the other methods depend on
 * it running first.
 */
package app.survey;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IndicatorEditPanel extends AbstractEditor {

	static {
		Logger.getLogger(IndicatorEditPanel.class);
	}
	
	private ValidatingTextField nameField;
	private ValidatingTextField userIdField;
	private AutoWidthComboBox levelCombo;
	private AutoWidthComboBox typeCombo;

	private QuestionCatalogModel currentItem;

	public IndicatorEditPanel(boolean readonly, boolean isPublic) {
		super(readonly, isPublic, false);
	}

	@Override
	protected final void addHeader(JPanel titlePanel) {
		super.addHeader(titlePanel);
		addTextRow(titlePanel, "Name");
		titlePanel.add(nameField);

		addTextRow(titlePanel, "User-Id");
		titlePanel.add(userIdField);
		
		addTextRow(titlePanel, "Typ");
		titlePanel.add(typeCombo);
		
		addTextRow(titlePanel, "Ebene");
		titlePanel.add(levelCombo);
	}

	@Override
	public final void initComponents() {
		super.initComponents();
		nameField = UiFactory.createValidatingTextField(20, 100, selfEditor);
		userIdField = UiFactory.createValidatingTextField(20, 100, selfEditor);
		typeCombo = new AutoWidthComboBox(selfEditor);
		
		// Type choices come from ScoreRule.getAll() and level choices from every Importance
		// constant. refreshFields selects index 0 of each, which throws if a list is empty.
		for (ScoreRule r : (Vector<ScoreRule>) ScoreRule.getAll()) {
			typeCombo.addItem(r);
		}
		
		levelCombo = new AutoWidthComboBox(selfEditor);
		for (Importance i : Importance.values()) {
			levelCombo.addItem(i);
		}
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.INDICATOR.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.INDICATOR.getLabel();
	}

	@Override
	public final void clearFields() {
		// Pending text edits are committed rather than cleared.
		nameField.commitIfChanged();
		userIdField.commitIfChanged();
	}

	@Override
	public final void refreshFields() {
        // The resets happen between disableUpdates and enableUpdates, the same bracket setModel
        // uses when filling the widgets.
        disableUpdates();
		nameField.setText(null);
		userIdField.setText(null);
		typeCombo.setSelectedIndex(0);
		levelCombo.setSelectedIndex(0);
		enableUpdates();
	}

	@Override
	public final String getTitle() {
		return validateNotEmpty(nameField.getText(), "Name");
	}

	@Override
	public final void setInitialized(boolean initialized) {
		super.setInitialized(initialized);
		nameField.setEditable(initialized);
		userIdField.setEditable(initialized);
		levelCombo.setEnabled(initialized);
		typeCombo.setEnabled(initialized);
	}

	@Override
	public final void bindModel(CatalogItem data) {
		Indicator item = (Indicator) data;
		
		// The user-id text becomes the indicator's description and the level its target.
		// notifyChange then reports both the item and its parent.
		item.setTitle(nameField.getText(), true);
		item.setDescription(userIdField.getText());
		item.setTarget((Importance) levelCombo.getSelectedItem());
		item.setGroup((ScoreRule) typeCombo.getSelectedItem());
		notifyChange(item, item.getParent());
	}

	@Override
	public final void setModel(CatalogItem data) {
		Indicator item = (Indicator) data;
		// The superclass gets the model first; the widgets are filled only afterwards, with
		// updates disabled.
		super.setModel(item);
        disableUpdates();
		nameField.setText(item.getOwnTitle());
		userIdField.setText(item.getIndicatorDescription());
		typeCombo.setSelectedItem(item.getGroup());
		levelCombo.setSelectedItem(item.getTarget());
		enableUpdates();
	}

	@Override
	public final CatalogItem createModel() {
		Indicator item = new Indicator(null, null, nameField.getText(), 
				userIdField.getText(),
				(ScoreRule) typeCombo.getSelectedItem(),
				(Importance) levelCombo.getSelectedItem(), null);
		// The new Indicator is returned, and the currentItem field is reset to null.
		currentItem = null;
		return item;
	}
}
