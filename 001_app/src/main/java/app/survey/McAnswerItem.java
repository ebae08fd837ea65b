/*
 * Export column for a single answer of a multiple-choice question, one column per answer index. It
 * supplies the column's display name, a variable label and format statement, and a value of "1"
 * when a result chose that answer.
 */
package app.survey;

import java.util.List;

final class McAnswerItem extends AbstractExportColumn {
	private SurveyItem item;
	private int index;
	private boolean showAnswer;

	public McAnswerItem(PlainTextExtractor owner, SurveyItem item,
			String lecturerId, boolean showAnswer, int index) {
		super(owner, lecturerId);
		this.item = item;
		this.index = index;
		this.showAnswer = showAnswer;
	}

	@Override
	public final String getName() {
		StringBuffer result = new StringBuffer();
		Question question = item.getQuestion();
		// Only the first answer's column carries the question header and type line, so the answers
		// appear grouped under one heading.
		if (index == 0) {
			result.append("\n");
			result.append(buildKey(item)).append(" -- ")
					.append(encodeRaw(item.getText(), true)).append(": \n");
			result.append("Typ: Multiple-Choice Frage, Mehrfachauswahl.\n");
		}
		@SuppressWarnings("unchecked")
		List<String> answerList = question.getAnswers();
		// Shown numbers are one-based: index 0 prints as 1.
		result.append(index + 1).append(" -- ");
		String answer = answerList.get(index);
		result.append(encodeRaw(answer, true));
		if (showAnswer) {
			result.append(" -- ").append(question.getAnswerValue(answer));
		}
		return result.toString();
	}

	@Override
	protected final void begin(TextWrapper warningList) {
		// Declares the column in the header list with a fixed eight-wide, two-decimal format.
		warningList.append(getHeader() + " " + "f8.2" + " ");
	}

	@Override
	protected final void write(TextWrapper writer, List values) {
		Question question = item.getQuestion();
		@SuppressWarnings("unchecked")
		List<String> answerList = question.getAnswers();
		writer.newline();
		String answer = answerList.get(index);
		String colName = getHeader();
		// The label joins question text and answer text with no separator.
		writer.append("var lab " + colName + "  "
				+ quoteValue(question.getText() + answer) + " .");
		writer.newline();
		writer.append("format " + colName + "(f8.2)" + " .");
		writer.newline();
	}

	@Override
	protected final String getHeader() {
		// Column key is the item key plus the one-based index, for example key_3 for index 2.
		return buildKey(item) + "_" + (index + 1);
	}

	@Override
	protected final String getFooter() {
		return null;
	}

	@Override
	protected final String render(ResultSelector answer) {
		Question question = item.getQuestion();
		String statsID = item.resolveKey(answer.getLecturer(),
				answer.getTutor());
		@SuppressWarnings("unchecked")
		List<String> answerList = (List<String>) answer.getAnswers().get(statsID);
		// Results with no answers under the resolved statistics key export as empty, the same as
		// an unchosen answer.
		if (answerList == null)
			return "";
		String mcAnswer = (String) question.getAnswers().get(index);
		if (answerList.contains(mcAnswer)) {
			return "1";
		}
		return "";
	}
}
