/*
 * Gives a form for editing a person record. createControls builds the fields, and the other
 * methods read them, so it has to run before them. createComponents turns the fields into label
 * and control pairs, and feature and export switches decide which pairs are shown. fillFrom copies
 * a CourseRecord into the fields, and buildData builds a new CourseRecord from them. The hidden
 * flag and the note have no control, so they are only carried from fillFrom to buildData.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/** Editorformular fuer Personen
 *
 * @see CourseRecord */
public final class PersonForm extends AbstractModelEditor {

	/** Textfeld Vorname */
	private ValidatingTextField firstNameField;

	/** Textfeld Nachname */
	private ValidatingTextField lastNameField;

	/** Textfeld Zusatz */
	private ValidatingTextField additionalField;

	/** Textfeld E-Mail */
	private ValidatingTextField emailField;

	/** Textfeld Titel */
	private ValidatingTextField titleField;

	/** Checkbox Ergebnisse oeffentlich */
	private ListenerCheckBox publicResultsBox;

	/** Auswahl an Sekretariaten */
	private SelectableListModel secretarySelect;

	/** Sichtbarkeit */
	private Boolean extraFlag;

	/** Bemerkung */
	private String extraText;

	/**
	 * The e-mail field's text is the first constructor argument, and the tenth argument is always
	 * null. If no secretariat is selected, the cast passes null.
	 */
	public final CourseRecord buildData() {
		return new CourseRecord(emailField.getText(), lastNameField.getText(), firstNameField
				.getText(), (Secretariat)secretarySelect.getSelectedItem(),
				additionalField.getText(), Boolean.valueOf(publicResultsBox.isSelected()), extraFlag,
				MainFrame.requireOpenFach(), titleField.getText(), null, extraText);
	}

	/**
	 * Resets to the same defaults as createControls, with the checkbox checked. The secretariat
	 * selection is not reset.
	 */
	@Override
	public final void clear() {
		firstNameField.setText("");
		lastNameField.setText("");
		emailField.setText("");
		titleField.setText("");
		additionalField.setText("");
		publicResultsBox.setSelected(true);
		extraFlag = Boolean.FALSE;
		extraText = null;
	}

	public final void fillFrom(CourseRecord dperson) {
		// The form is disabled for the whole fill and is enabled again only after the last field
		// has been set.
		setEnabled(false);

		firstNameField.setText(dperson.firstName);
		lastNameField.setText(dperson.lastName);
		// The e-mail field shows the record's salutation, and the title field shows its nickname.
		emailField.setText(dperson.salutation);
		titleField.setText(dperson.nickname);
		additionalField.setText(dperson.comment);
		publicResultsBox.setSelected(dperson.active);
		// The secretariat is reloaded from the database by the position of the record's course.
		secretarySelect.setSelectedItem(Secretariat.loadFromDatabase(dperson.getCourse().position));
		extraFlag = dperson.hidden;
		extraText = dperson.note;

		setEnabled(true);
	}

	@Override
	protected final List createComponents() {
		Vector components = new Vector();

		components.addElement(UiFactory.createLabel("Titel:"));
		components.addElement(titleField);

		components.addElement(UiFactory.createLabel("Vorname:"));
		components.addElement(firstNameField);

		components.addElement(UiFactory.createLabel("Nachname:"));
		components.addElement(lastNameField);

		components.addElement(UiFactory.createLabel("E-Mail:"));
		components.addElement(emailField);

		// When export is not allowed, the checkbox is hidden, but buildData still sends its value,
		// which defaults to true.
		if (MainFrame.allowsExport()) {
			components.addElement(UiFactory.createLabel("Ergebnisse öffentlich:"));
			components.addElement(publicResultsBox);
		}

		// The secretariat choice needs only the per-user flag. The extra field needs that flag and
		// the global flag as well.
		if ( Initializer.isFeatureEnabledForUser( FeatureFlag.SEKRETARIATE ) ) {
			if ( Initializer.isFeatureEnabled( FeatureFlag.PERSON_ZUSATZ_FIELD ) ) {
				components.addElement(UiFactory.createLabel("Zusatz:"));
				components.addElement(additionalField);
			}
			components.addElement(UiFactory.createLabel("Sekretariat:"));
			components.addElement(secretarySelect);
		}

		return components;
	}

	@Override
	public final void createControls() {
		firstNameField = UiFactory.createValidatingTextField(30, 100, this);
		lastNameField = UiFactory.createValidatingTextField(30, 100, this);
		additionalField = UiFactory.createValidatingTextField(30, 40, this);
		emailField = UiFactory.createValidatingTextField(30, 100, this);
		titleField = UiFactory.createValidatingTextField(20, 30, this);
		publicResultsBox = UiFactory.createListenerCheckBox(this);
		publicResultsBox.setSelected(true);
		secretarySelect = new SelectableListModel();
	}

	@Override
	public final String getTitle() {
		return "Person";
	}

	@Override
	public final String getValidationError() {
		// Only the last name is required, so the other fields may be empty.
		return checkNotEmpty(lastNameField.getText(), "Nachname");
	}

	@Override
	public final JComponent getFocusComponent() {
		return firstNameField;
	}
}
