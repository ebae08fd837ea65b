package app.survey;

import de.talvano.common.Stuff;

import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Provides a view on prizes as an editor.
 */
public final class PrizeForm extends AbstractModelEditor {

	/**
	 * Name of the prize as a text field.
	 */
	public ValidatingTextField nameField;

	/**
	 * Code of the prize as a text field.
	 */
	public ValidatingTextField codeField;

	/**
	 * Textual description of the prize.
	 */
	public ValidatingTextField descriptionField;

	/**
	 * Field with date setting to define the lock time.
	 */
	public ValidatingTextField lockedUntilField;

	/**
	 * Checkbox that is enabled if the prize has been picked up.
	 */
	public ListenerCheckBox pickedUpBox;

	/**
	 * Flag denoting a new prize. If true, the lock and pick-up fields are
	 * not shown.
	 */
	private boolean newPrize;

	/**
	 * Constructor.
	 * 
	 * @param newPrize
	 *            if false additional fields for prize editing are made
	 *            available.
	 */
	public PrizeForm(final boolean newPrize) {
		// The flag must be set before createControls and rebuild, because createComponents reads
		// it when it decides which fields to show.
		this.newPrize = newPrize;
		createControls();
		rebuild();
	}

	/**
	 * Creates the current prize from the user data.
	 * 
	 * @return the prize
	 */
	public final KeyedRecord createPrize() {
		return new KeyedRecord(nameField.getText(), MainFrame
			.requireOpenEvaluation(), descriptionField.getText(), codeField
			.getText(), pickedUpBox.isSelected(), parseLockedUntil());
	}

	/**
	 * Parses the lock-until value from a textual input.
	 * 
	 * @return the lock-until field in machine format, null if no locking value
	 *         is given
	 */
	private Long parseLockedUntil() {
		// An empty or blank field means no lock, and the method returns null.
		if (lockedUntilField.getText().trim().length() > 0) {
			try {
				// On a ParseException, the error message is shown and the method falls through to
				// return null, so the prize is created without a lock.
				return Stuff.parseDateOrThrow(lockedUntilField.getText())
					.getTime();
			} catch (ParseException pEx) {
				UiFactory.showErrorMessage("Ungültige Eingabe für die Sperrung:"
						+ lockedUntilField.getText());
			}
		}
		return null;
	}

	/**
	 * Resets the view: delegate to fields.
	 * 
	 * @see app.survey.AbstractModelEditor#clear()
	 */
	@Override
	public final void clear() {
		nameField.setText("");
		codeField.setText("");
		descriptionField.setText("");
		lockedUntilField.setText("");
		pickedUpBox.setSelected(false);
		// Clearing the form always fills in a fresh code, so the code field is never left empty
		// afterwards.
		generateCode();
	}

	/**
	 * @see app.survey.AbstractModelEditor#createComponents()
	 */
	@Override
	protected final List createComponents() {
		Vector comps = new Vector();
		RolloverButton generateButton = UiFactory
			.createButton("Code erzeugen");
		generateButton.addActionListener(new PrizeCodeGenerateListener(
				this));
		comps.addElement(UiFactory.createLabel("Name des Gewinns:"));
		comps.addElement(nameField);
		comps.addElement(UiFactory.createLabel("Beschreibung:"));
		comps.addElement(descriptionField);
		comps.addElement(UiFactory.createLabel("Code:"));
		comps.addElement(UiFactory.createColumn(codeField, generateButton));
		// The lock and pick-up fields are added only for existing prizes; for a new prize they
		// stay at their defaults (empty and unchecked).
		if (!newPrize) {
			comps.addElement(UiFactory.createLabel("Gesperrt bis:"));
			comps.addElement(lockedUntilField);
			comps.addElement(UiFactory.createLabel("Abgeholt:"));
			comps.addElement(pickedUpBox);
		}
		return comps;
	}

	/**
	 * Generates a random 8 character code in which one character is replaced
	 * by a random base ten digit.
	 */
	void generateCode() {
		// The code must be 8 characters long, since the substring calls below need pos + 1 to stay
		// within its length.
		String code = RandomUtil.randomString(8);
		// Adding 1 keeps position 0 from being replaced as long as randomInt returns non-negative
		// values.
		int pos = RandomUtil.randomInt(0, 6) + 1;
		int digit = RandomUtil.randomInt(0, 10);
		// Example: code "abcdefgh", pos 3 and digit 7 give "abc7efgh"; the length stays 8.
		String newCode = code.substring(0, pos) + digit + code.substring(pos + 1);
		codeField.setText(newCode);
	}

	/**
	 * Creates the controls to be used in this editor: just delegates to the
	 * generic textfield creation facility.
	 * 
	 * @see app.survey.AbstractModelEditor#createControls()
	 */
	@Override
	public final void createControls() {
		nameField = UiFactory.createValidatingTextField(30, 200, this);
		codeField = UiFactory.createValidatingTextField(30, 200, this);
		descriptionField = UiFactory.createValidatingTextField(40, 4000, this);
		// The 16-character limit fits an entry in the format shown in getValidationError, such as "12.09.07
		// 19:23".
		lockedUntilField = UiFactory.createValidatingTextField(16, 16, this);
		pickedUpBox = UiFactory.createListenerCheckBox(this);
		pickedUpBox.setSelected(false);
	}

	/**
	 * For the visualization in the editor, we use a very readable heading for
	 * the descriptive title.
	 * 
	 * @return "Gewinn"
	 */
	@Override
	public final String getTitle() {
		return "Gewinn";
	}

	/**
	 * @see app.survey.AbstractModelEditor#getValidationError()
	 */
	@Override
	public final String getValidationError() {
		// The result of the name check is returned only if the lock date passes; a parse error
		// takes precedence.
		String res = checkNotEmpty(nameField.getText(), "Name");
		if (lockedUntilField.getText().trim()
			.length() > 0) {
			try {
				Stuff.parseDateOrThrow(lockedUntilField.getText());
			} catch (ParseException e) {
				return "Die Eingabe " + lockedUntilField.getText()
						+ " ist ungültig. Beispiel für eine gültige Eingabe: 12.09.07 19:23";
			}
		}
		return res;
	}

	/** @see app.survey.AbstractModelEditor#getFocusComponent() */
	@Override
	public final JComponent getFocusComponent() {
		return nameField;
	}
}
