/*
 * Builds a question catalogue about discussions in a course. It adds a subheading at position 1
 * and four statements at positions 2 to 5. All four are rated on one seven-step answer range from
 * "trifft kaum zu" to "trifft vollkommen zu", with the optimum on the right.
 */
package app.survey;

import java.util.HashMap;

public final class DiscussionQuestionnaire extends ChoiceTypeBase {

	@Override
	final int addQuestions(final StoredQuestionBlock block, int pos) {
		Question.createSubHeading("Fragen zu Diskussionen", block, Integer
				.valueOf(1), Boolean.FALSE);

		final AnswerRange ar = AnswerRange.getOrCreate("trifft kaum zu",
				"trifft vollkommen zu", Integer.valueOf(7),
				AnswerRangeOptimum.RIGHT, new HashMap());

		addScaledQuestion("Ich beteilige mich mit Wortbeiträgen.", ar, block,
				Integer.valueOf(2));
		addScaledQuestion("Beim Einbringen meiner Beiträge fühle ich mich frei.",
				ar, block, Integer.valueOf(3));
		addScaledQuestion("Es finden ausreichend Diskussionen statt.", ar,
				block, Integer.valueOf(4));
		addScaledQuestion(
				"Die Diskussionen in der Veranstaltung sind produktiv.", ar,
				block, Integer.valueOf(5));

		// The pos argument is ignored. The result is always 6, the position after the last
		// question at 5.
		return 6;
	}

	@Override
	public final String getTitle() {
		return "Fragen zu Diskussionen";
	}

	@Override
	public final String getName() {
		return "Fragen zu Diskussionen";
	}

	@Override
	public final String getDescription() {
		return "Dieser Katalog stellt Fragen zu Diskussionen in der Veranstaltung";
	}
}
