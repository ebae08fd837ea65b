/*
 * Creates count pseudo-participant sessions through KlausMain, optionally with generated names
 * numbered by the shared ParticipantsView.counter, then refreshes all perspectives. generateOnly
 * and count are read from fields that must be set before execute runs.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

/**
 * Aktion, die Pseudoteilnehmer erstellt.
 */
final class CreatePseudoParticipantsTask extends ProgressTask {

	/**
	 * wenn <code>true</code>: keine Namen (anonym)
	 */
	boolean generateOnly;
	/**
	 * Anzahl der zu erzeugenden Pseudo-Teilnehmer
	 */
	int count;

	CreatePseudoParticipantsTask(final ParticipantsView view) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void execute() {
		int max = KlausMain.getParticipantLimit();
		if (max != -1) {
			MessageHub.reportInfo(Messages.getMessage(
					"klaus.parti.er.too.many", KlausMain
							.getParticipantLimit()));
			Evaluation2 eval = MainFrame.requireOpenEvaluation();
			// zulässige Anzahl ermitteln:
			int persCount = eval.countQuestions();
			// Example: limit 100, 95 existing and count 10 give 5. If the existing number exceeds
			// the limit the result is negative and the loop creates nothing.
			int realCount = Math.min(count, max - persCount);
			count = realCount;
		}
		for (int i = 0; i < count; i++) {
			// The static counter grows for every session, anonymous ones included, so numbering
			// continues across runs; anonymous sessions get empty names and 0 as number.
			ParticipantsView.counter++;
			String first = "";
			String last = "";
			int matr = 0;
			if (!generateOnly) {
				first = Messages.getMessage("genpseudoparticipant.de.firstname");
				last = Messages.getMessage("genpsudoparticipant.de.last.name") + " "
						+ ParticipantsView.counter;
				matr = ParticipantsView.counter;
			}
			KlausMain.createSession(first, last, matr,
					"");

		}
		KlausApplication.refreshPerspectivesStatic();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getActionName() {
		return Messages.getMessage("genpseudoparticipantaction.name");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getPriority() {
		return 0;
	}

}
