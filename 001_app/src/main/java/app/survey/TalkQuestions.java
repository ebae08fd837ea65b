package app.survey;

import java.util.HashMap;

/**
 * Catalogue of four 7-point items about student talks, introduced by a sub-heading.
 */
public final class TalkQuestions extends ChoiceTypeBase {

	@Override
	final int addQuestions(final StoredQuestionBlock questions, int nr) {
		// Numbering starts at nr. The heading takes number nr and
		// the items take nr + 1 to nr + 4.
		Question.createSubHeading("Fragen zu Referaten", questions, Integer.valueOf(nr), Boolean.FALSE);
		// All four items share one scale: 7 steps, labelled at both ends, with the optimum on the
		// right ("trifft vollkommen zu").
		AnswerRange tupel2 = AnswerRange.getOrCreate("trifft kaum zu", "trifft vollkommen zu", Integer.valueOf(7), AnswerRangeOptimum.RIGHT, new HashMap());
		addScaledQuestion("Die Referate der Studierenden sind interessant.", tupel2, questions, Integer.valueOf(nr + 1));
		addScaledQuestion("Die Referate sind strukturiert und verständlich.", tupel2, questions, Integer.valueOf(nr + 2));
		addScaledQuestion("Die Referate sind nützlich und wertvoll.", tupel2, questions, Integer.valueOf(nr + 3));
		addScaledQuestion("Die Referenten werden durch die Dozentin/den Dozenten adäquat ergänzt.", tupel2, questions, Integer.valueOf(nr + 4));
		// This is the next free number after the last item (nr + 4).
		return nr + 5;
	}

	@Override
	public final String getName() {
		return "Fragen zu Referaten";
	}

	@Override
	public final String getTitle() {
		return "Fragen zu Referaten";
	}

	@Override
	public final String getDescription() {
		return "Dieser Katalog stellt fragen zu Referaten";
	}
}
