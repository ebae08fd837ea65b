package app.survey;

import java.util.List;

/**
 * Export column for one numeric question. getName writes a readable description with header, text,
 * optional format string, minimum, maximum and refusal code. begin declares the variable with
 * format f8.2, and write emits its label and format lines. render turns one respondent's answer
 * into the cell text. Header and footer both come from buildKey, so every line names the same
 * variable.
 */
final class NumericQuestionExport extends AbstractExportColumn {

	public NumericQuestionExport(PlainTextExtractor exportContext, SurveyItem question, String key) {
		super(exportContext, key);
		this.question = question;
	}

	@Override
	public final String getName() {
		Question question;
		StringBuffer buffer;
		String formatString;

		buffer = new StringBuffer();
		question = this.question.getQuestion();

		buffer.append("\n");
		buffer.append(getHeader());
		buffer.append(" -- ");
		buffer.append(encodeRaw(this.question.getText(), true));
		buffer.append(": \nTyp: Zahlenwertfrage.\n");

		// The format line appears only when the format string is non-null and not blank.
		if ((formatString = question.getFormatString()) != null) {
			if (formatString.trim().length() > 0) {
				buffer.append("Formatierung: ");
				buffer.append(formatString);
				buffer.append("\n");
			}
		}

		buffer.append("Minimum: ");
		buffer.append(question.getMinValue());
		buffer.append("\nMaximum: ");
		buffer.append(question.getMaxValue());

		// -99 is the code that render outputs for a refusal answer, so the description and the
		// data agree.
		if (question.hasRefuse()) {
			buffer.append("\nVerweigerungsantwort: ");
			buffer.append(question.getRefuseText());
			buffer.append(" - ");
			buffer.append(-99);
		}

		return buffer.toString();
	}

	@Override
	protected final void begin(TextWrapper writer) {
		writer.append(getHeader() + " " + "f8.2" + " ");
	}

	@Override
	protected final void write(TextWrapper writer, List splittedAntworten) {
		Question question;

		question = this.question.getQuestion();

		writer.newline();
		String varName = getHeader();

		// VAR LAB Var1 'Q1'(80).
		writer.append("var lab " + varName + "  " + quoteValue(question.getText()) + " .");

		// format var1(f8.2)
		writer.newline();
		// Every numeric question gets the same f8.2 format, whatever its minimum or maximum.
		writer.append("format " + varName + "(" + "f8.2" + ")" + " .");
		writer.newline();
	}

	@Override
	protected final String getHeader() {
		return buildKey(question);
	}

	@Override
	protected final String getFooter() {
		return buildKey(question);
	}

	@Override
	protected final String render(ResultSelector resultSelector2) {
		String value;
		Question sq;
		List answers;

		value = "";
		// The answers are looked up under the key resolved for the selector's lecturer and tutor,
		// and only the first answer is used. A missing or empty list gives "".
		answers = (List) resultSelector2.getAnswers().get(question.resolveKey(resultSelector2.getLecturer(), resultSelector2.getTutor()));

		if (answers != null) {
			if (!answers.isEmpty()) {
				sq = question.getQuestion();
				value = (String) answers.get(0);

				// The refusal check runs before any number parsing, so a matching refusal text
				// always becomes "-99".
				if (sq.hasRefuse() && Messages.equalsLocalized(value, sq.getRefuseText())) {
					return "-99";
				}

				if (resultSelector2.isTemplate()) {
					// For templates the answer is parsed and its number printed, while other
					// answers are passed through as typed.
					return sq.parseNumber(value) + "";
				} else {
					return value;
				}
			}
		}

		return value;
	}

	// ~ Instance fields ========================================================
	private SurveyItem question;
}
