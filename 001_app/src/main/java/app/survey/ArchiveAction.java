/*
 * Archives one or more evaluations as a menu-style action. The singular flag only changes the
 * German wording of the name and label texts. execute archives the evaluation held in value, and
 * getLabel(Object) returns a reason that blocks the action.
 */
package app.survey;

public final class ArchiveAction extends AbstractZeroBase {

	private boolean singular;

	public ArchiveAction(boolean singular) {
		this.singular = singular;
	}

	@Override
	public final String getLabel() {
		return singular ? "Diese Evaluation archivieren; sie taucht dann \nin der Liste nicht mehr auf, die alten Daten bleiben \naber erhalten." : 
			"Diese Evaluationen archivieren; sie tauchen dann \nin der Liste nicht mehr auf, die alten Daten bleiben \naber erhalten.";
	}

	/**
	 * value must be an Evaluation2, or the cast fails.
	 */
	@Override
	public final void execute() {
		((Evaluation2)value).archive();
	}

	@Override
	public final String getName() {
		return singular ? "Evaluation archivieren" : "Evaluationen archivieren";
	}

	@Override
	public final String getLabel(Object m) {
		// A null result lets the action run; a non-null string explains why it cannot.
		String reason = null;
		Evaluation2 m2 = (Evaluation2) m;

		if (m2.isArchived()) {
			reason = singular ? "Diese Evaluation ist bereits archiviert." : "Eine der Evaluationen ist bereits archiviert.";
		}

		return reason;
	}
}
