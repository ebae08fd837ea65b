/*
 * Scores a choice question all-or-nothing: resolve returns scoreForSuccess only when the checked
 * answers exactly match the carried-over answers, and 0 otherwise, and half points are never
 * awarded.
 */
package app.survey;

import java.util.List;

/**
 * Punkte gibt es nur, wenn die Antworten ohne Abweichung uebereinstimmen, sonst keine.
 */
public final class AllOrNothingScoring extends Choice {

	@Override
	public final int resolve(List answers, List carriedOverAnswers, List correctlyCheckedAnswers, int scoreForSuccess) {
		// Requires the same size plus containment: carried [A,C] with checked [C,A] earns the
		// score, while checked [A,C,D] fails on size 3 against 2.
		if (correctlyCheckedAnswers.containsAll(carriedOverAnswers) && correctlyCheckedAnswers.size() == carriedOverAnswers.size())
			return scoreForSuccess;
		return 0;
	}

	@Override
	public final String getHelpText() {
		return Messages.getMessage("scoringscheme.he.all.or.nothing");
	}

	@Override
	public final int getId() {
		return 1;
	}

	@Override
	public final String getDisplayName() {
		return Messages.getMessage("scoringscheme.ti.all.or.nothing");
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
