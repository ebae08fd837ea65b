package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Volle Punkte, wenn alle angekreuzten Antworten in den uebernommenen Antworten enthalten sind, sonst keine.
 */
public final class SingleChoiceScoring  extends Choice  {

	/**
	 * Full points need at least one checked answer, and every checked key must appear in
	 * carriedOverAnswers. Extra carried-over answers cost nothing, and answers is never read.
	 */
	@Override
	public final int resolve(List answers, List carriedOverAnswers, List correctlyCheckedAnswers, int scoreForSuccess) {
		// wenn keine angekreuzten Antworten vorhanden, gibt es keine Punkte
		if (correctlyCheckedAnswers.size() <= 0)
			return 0;
		// Frage konsistent?
		for (Iterator iterator = correctlyCheckedAnswers.iterator(); iterator.hasNext(); ) {
			// Each checked entry is cast to String, so any other element type throws
			// ClassCastException here.
			String choiceKey = (String) iterator.next();
			if (!carriedOverAnswers.contains(choiceKey))
				return 0;
		}
		// gecheckte Antworten sind da und alle in den Antworten enthalten -> volle Punkte
		return scoreForSuccess;
	}

	@Override
	public final String getHelpText() {
		return Messages.getMessage("scoringscheme.he.single.choice");
	}

	@Override
	public final int getId() {
		return 1;
	}

	@Override
	public final String getDisplayName() {
		return Messages.getMessage("scoringscheme.ti.single.choice");
	}

	@Override
	public final boolean awardsHalfPoints() {
		return false;
	}

	@Override
	public final boolean supportsKprim() {
		return true;
	}
}
