/*
 * Builds one export column that flags whether a question got an answer beyond its known choices.
 * The column is named after the question key plus the answer count plus one. The script part
 * declares it with format f8.2 and labels it with the question text and the other-text. Each row
 * renders "1" when such an answer exists, otherwise an empty string.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

final class ExamStatusItem extends AbstractExportColumn
{
	private SurveyItem questionDef;
	private boolean appendZero;

	public ExamStatusItem(PlainTextExtractor context, SurveyItem questionDef, String s, boolean appendZero)
	{
		super(context, s);
		this.questionDef = questionDef;
		this.appendZero = appendZero;
	}


	@Override
	public final String getHeader()
	{
		Question question;
		StringBuffer buffer = new StringBuffer();
		// The header starts with the answer count plus one. A question with 4 answers gives "5 --
		// " followed by the encoded other-text, and with appendZero " -- 0" is added at the end.
		buffer.append((question = questionDef.getQuestion()).getAnswers().size() + 1);
		buffer.append(" -- ");
		buffer.append(encodeRaw(question.getEnterOtherText(), true));
		if (appendZero)
			buffer.append(" -- 0");
		return buffer.toString();
	}

	@Override
	protected final void begin(TextWrapper scriptwriter)
	{
		// This name is built the same way as in getName. A key "q7" with 3 answers writes "q7_4
		// f8.2 ".
		String name = buildKey(questionDef) + "_" + (questionDef.getQuestion().countAnswers() + 1);
		scriptwriter.append(name + " " + "f8.2" + " ");
	}

	@Override
	protected final void write(TextWrapper writer, List list)
	{
		writer.newline();
		Question question;
		String otherText = (question = questionDef.getQuestion()).getEnterOtherText();
		String name = getName();
		String s2 = otherText == null ? "" : ":" + otherText;
		// The other-text is added after a colon only when it is not null. The label is then passed
		// through quoteValue.
		writer.append("var lab " + name + "  " + quoteValue(question.getText() + s2) + " .");
		writer.newline();
		writer.append("format " + name + "(f8.2)" + " .");
		writer.newline();
	}

	@Override
	protected final String getName()
	{
		return buildKey(questionDef) + "_" + (questionDef.getQuestion().countAnswers() + 1);
	}

	@Override
	protected final String getFooter()
	{
		return null;
	}

	@Override
	protected final String render(ResultSelector selector)
	{
		Question question = questionDef.getQuestion();
		List list;
		// The answer list is looked up by the key that the question resolves from the selector's
		// lecturer and tutor. No list means an empty cell.
		if ((list = (List) selector.getAnswers().get(questionDef.resolveKey(selector.getLecturer(), selector.getTutor()))) != null)
		{
			// For templates, any answer missing from the known answers counts. With known answers
			// [a, b] and given answers [a, x], x is unknown and the cell is "1".
			if (selector.isTemplate())
			{
				List knownAnswers = questionDef.getQuestion().getAnswers();
				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					String answer = (String) iterator.next();
					if (!knownAnswers.contains(answer))
						return "1";
				}

			}
			else
			{
				// Otherwise only an answer equal to the question's other-text counts.
				if (list.contains(question.getEnterOtherText()))
					return "1";
			}
		}
		// An empty string, not "0", marks a row without such an answer.
		return "";
	}
}
