/*
 * Describes one single-choice item in three forms: a codebook text, syntax lines with labels and
 * format, and one value per rating. All three use the same numbering, with answer i as i + 1 and
 * the other entry after the last answer, so exported values match their labels.
 */
package app.survey;

import java.util.List;

/**
 * One export column for a single-choice question: the one-based number of the chosen answer. An
 * answer outside the question's answers (the "other" entry) gets the number after the last one.
 */
final class SingleChoiceExport extends AbstractExportColumn {
	private SurveyItem item;
	private boolean showAnswer;

	SingleChoiceExport(PlainTextExtractor owner, SurveyItem item, boolean showAnswer, String prefix) {
		super(owner, prefix);
		this.item = item;
		this.showAnswer = showAnswer;
	}

	@Override
	final String getName() {
		Question question = item.getQuestion();
		StringBuffer result = new StringBuffer("\n");
		result.append(getHeader()).append(" -- ").append(encodeRaw(item.getText(), true)).append(": \n");
		result.append("Typ: Multiple-Choice Frage, Einfachauswahl.");
		List answers = question.getAnswers();
		for (int i = 0; i < answers.size(); i++) {
			String answer = (String) answers.get(i);
			result.append("\n").append(i + 1).append(" -- ").append(encodeRaw(answer, true));
			if (showAnswer) {
				result.append(" -- ").append(question.getAnswerValue(answer));
			}
		}
		if (question.hasEnterOther()) {
			// The other entry takes answers.size() + 1, for example 4 after three answers, which
			// is the number render returns for unlisted answers.
			result.append("\n").append(answers.size() + 1).append(" -- ")
					.append(encodeRaw(question.getEnterOtherText(), true));
		}
		return result.toString();
	}

	@Override
	protected final void begin(TextWrapper output) {
		// Declares the column under its item key with an f8.2 format in the variable list.
		output.append(getHeader() + " " + "f8.2" + " ");
	}

	@Override
	protected final void write(TextWrapper output, List recodes) {
		Question question = item.getQuestion();
		String header = getHeader();
		output.newline();
		output.append("var lab " + header + "  " + quoteValue(question.getText()) + " .");
		output.newline();
		output.append("format " + header + "(f8.2)" + " .");
		output.newline();
		StringBuffer labels = new StringBuffer("val lab " + header);
		List answers = question.getAnswers();
		for (int i = 0; i < answers.size(); i++) {
			labels.append(" ").append(i + 1).append(" ").append(quoteValue((String) answers.get(i)));
		}
		if (question.hasEnterOther()) {
			labels.append(" ").append(answers.size() + 1).append(" ").append(quoteValue(question.getEnterOtherText()));
		}
		labels.append(" .");
		output.append(labels.toString());
		output.newline();
	}

	@Override
	protected final String getHeader() {
		return buildKey(item);
	}

	@Override
	protected final String getFooter() {
		return null;
	}

	@Override
	protected final String render(ResultSelector selector) {
		// The answers are looked up under the item key for this rating's lecturer and tutor; only
		// the first given answer is used.
		List given = (List) selector.getAnswers().get(item.resolveKey(selector.getLecturer(), selector.getTutor()));
		if (given == null || given.isEmpty()) {
			return "";
		}
		Question question = item.getQuestion();
		List answers = question.getAnswers();
		// indexOf gives -1 for an answer not in the list, so number is 0 and falls through to the
		// other case; for example, a typed-in text on a question with three answers gives 4 if the
		// question has an other entry, and an empty cell if it does not.
		int number = answers.indexOf(given.get(0)) + 1;
		if (number > 0) {
			return String.valueOf(number);
		}
		return question.hasEnterOther() ? String.valueOf(answers.size() + 1) : "";
	}
}
