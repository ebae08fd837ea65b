/*
 * Dialog for creating a person. canSubmit validates field lengths, creates the person and reports
 * it, and prepareShow clears the form and the result before each showing. Callers read the public
 * person field afterwards.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class PersonDialog extends ZensusDialog {

	private PersonForm personForm;
	public Person person;

	public PersonDialog() {
		personForm = new PersonForm();
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel() {
		return personForm.getPanel();
	}

	@Override
	protected final boolean canSubmit() {
		CourseRecord dataToUse;
		dataToUse = personForm.buildData();
		// Checks run in this order and stop at the first failure, keeping the dialog open; only
		// the emptiness check trims, so the length limits count surrounding spaces.
		if (dataToUse.lastName.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Die Person mu\u00df mindestens einen Nachnamen haben.", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (dataToUse.lastName.length() > 100) {
			JOptionPane.showMessageDialog(this, "Der Nachname darf maximal 100 Zeichen enthalten.");
			return false;
		}
		if (dataToUse.firstName.length() > 100) {
			JOptionPane.showMessageDialog(this, "Der Vorname darf maximal 100 Zeichen enthalten.");
			return false;
		}
		if (dataToUse.salutation.length() > 100) {
			JOptionPane.showMessageDialog(this, "Die eMailadresse darf maximal 100 Zeichen enthalten.");
			return false;
		}
		if (dataToUse.comment.length() > 40) {
			JOptionPane.showMessageDialog(this, "Der Zusatz darf maximal 40 Zeichen enthalten.");
			return false;
		}
		if (dataToUse.nickname.length() > 30) {
			JOptionPane.showMessageDialog(this, "Der titel darf maximal 30 Zeichen enthalten.");
			return false;
		}
		// A null result from Person.create clears the form, but the method still returns true and
		// person stays null.
		person = Person.create(dataToUse);
		if (person != null) {
			MessageHub.reportInfo("Person \"" + person.getDisplayName() + "\" erfolgreich angelegt");
			personForm.fillFrom(person.getData());
		} else {
			personForm.clear();
		}
		return true;
	}

	@Override
	public final String getDialogTitle() {
		return "Neue Person hinzuf\u00fcgen";
	}

	@Override
	protected final void prepareShow() {
		personForm.clear();
		// Reset so that a later read cannot see the person from an earlier showing.
		person = null;
	}
}
