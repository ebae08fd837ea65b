/*
 * Progress task that moves the ratings of one exam from the source id to the target id through
 * Evaluation.transferRatings, with both flags false and priority 0.
 */
package app.survey;

final class TransferRatingsAction extends ProgressTask {
	private int sourceId;

	private int targetId;

	private Evaluation exam;

	TransferRatingsAction(Evaluation exam, int sourceId, int targetId) {
		this.exam = exam;
		this.sourceId = sourceId;
		this.targetId = targetId;
	}

	@Override
	public final void execute() {
		Evaluation.transferRatings(exam, sourceId, targetId, false, false);
	}

	@Override
	public final String getActionName() {
		return "Bewertungen auf neue/n Dozent/in umhängen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
