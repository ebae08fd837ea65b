/*
 * Dialog for changing an evaluation's finish date through one 8-column text field. prepare fills
 * the field with the current finish date, and getCommand returns an error text when the input does
 * not parse. getAction hands this dialog to ChangeDateAction, and getLabel blocks evaluations not
 * yet FINISHED.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.FlowLayout;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Diese Klasse realisiert den Dialog Ändern eines Beendet-Datums einer Evaluation
 */
public final class EndDateChangeDialog extends ActionDialogBase {

	JTextField dateField;

	public EndDateChangeDialog() {
		super("Beendet-Datum ändern");
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		try {
			// The parsed date is discarded, because this step only checks parseability. A non-null
			// return is the error message, and null means the input parsed.
			Stuff.parseDateOrThrow(dateField.getText());
		} catch (ParseException e) {
			return "Ungültiges Datum";
		}
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		return new ChangeDateAction(this);
	}

	@Override
	public final String getName() {
		return "Beendet-Datum ändern";
	}

	@Override
	protected final void prepare() {
		// value is cast to Evaluation2, so it must be set to one before prepare runs.
		dateField.setText(Stuff.formatDate(((Evaluation2) value).getFinishDate()));
	}

	@Override
	public final String getDescription() {
		return "Beendet-Datum ändern";
	}

	@Override
	protected final JComponent createMainPanel() {
		JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		content.add(UiFactory.createLabel("Neues Beendet-Datum festlegen:"));
		dateField = new JTextField(8);
		content.add(dateField);
		return content;
	}

	@Override
	public final String getLabel(Object o) {
		// Any status other than FINISHED returns the reason text, and null leaves the action
		// applicable.
		if (((Evaluation2) o).getStatus() != EvaluationPhase.FINISHED)
			return "Die Evaluation wurde noch nicht beendet";
		return null;
	}
}
