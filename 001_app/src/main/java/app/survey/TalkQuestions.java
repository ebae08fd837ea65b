package app.survey;

import java.util.HashMap;

/**
 * Catalogue of four 7-point items about student talks, introduced by a sub-heading.
 */
public final class TalkQuestions extends ChoiceTypeBase {

	@Override
	final int addQuestions(final QuestionBlock2 questions, int nr) {
		// Numbering always starts at 1, whatever nr is passed in. The heading takes number 1 and
		// the items take 2 to 5.
		Question.createSubHeading("Fragen zu Referaten", questions, Integer.valueOf(1), Boolean.FALSE);
		// All four items share one scale: 7 steps, labelled at both ends, with the optimum on the
		// left.
		AnswerRange tupel2 = AnswerRange.getOrCreate("trifft kaum zu", "trifft vollkommen zu", Integer.valueOf(7), AnswerRangeOptimum.LEFT, new HashMap());
		addScaledQuestion("Die Referate der Studierenden sind interessant.", tupel2, questions, Integer.valueOf(2));
		addScaledQuestion("Die Referate sind strukturiert und verständlich.", tupel2, questions, Integer.valueOf(3));
		addScaledQuestion("Die Referate sind nützlich und wertvoll.", tupel2, questions, Integer.valueOf(4));
		addScaledQuestion("Die Referenten werden durch die Dozentin/den Dozenten adäquat ergänzt.", tupel2, questions, Integer.valueOf(5));
		// This is the next free number after the last item (5).
		return 6;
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
