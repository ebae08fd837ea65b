package app.survey;

/**
 * Merges personA into personB: all references move to personB, then personA is deleted.
 */
final class PersonMergeAction extends ProgressTask {

	Person personA;

	Person personB;

	@Override
	public final void execute() {
		String error = personA.mergeInto(personB);
		if (error != null) {
			MessageHub.reportError(error);
		} else {
			MessageHub.reportInfo("Person " + personB.getFullName() + " wurde vereinigt.");
		}
	}

	@Override
	public final String getActionName() {
		return "Person vereinigen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
