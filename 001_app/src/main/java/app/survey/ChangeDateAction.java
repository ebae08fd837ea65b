package app.survey;

import de.talvano.common.Stuff;

import java.text.ParseException;

/**
 * Stores the finish date entered in the dialog for its evaluation.
 */
final class ChangeDateAction extends ProgressTask {

	private EndDateChangeDialog dialog;

	ChangeDateAction(EndDateChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void execute() {
		Evaluation2 evaluation = (Evaluation2) dialog.value;
		try {
			// The dialog's getCommand has accepted the text, so it parses.
			evaluation.setFinishDate(Stuff.parseDateOrThrow(dialog.dateField.getText()));
		} catch (ParseException e) {
			throw new EvaluationException("Ungültiges Datum");
		}
		evaluation.finish();
	}

	@Override
	public final String getActionName() {
		return "Beendet-Datum ändern";
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
