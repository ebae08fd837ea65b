/*
 * Export column for the typed-in "other" answers of one survey item, named "<key>_text". begin
 * declares that name as an alphanumeric variable, write emits its label and (A) format lines, and
 * render yields the value for each result.
 */
package app.survey;

import java.util.List;

final class OpenAnswerQuestion
        extends AbstractExportColumn
{
    private SurveyItem item;

    public OpenAnswerQuestion(PlainTextExtractor parent, SurveyItem item, String mode) {
        super(parent, mode);
        this.item = item;
    }
    
    @Override
	public final String getName() {
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("\n");
        buffer.append(getHeader());
        buffer.append("\nTyp: Offene Antworten zu ");
        buffer.append(buildKey(item));
        return buffer.toString();
    }

    @Override
	protected final void begin(TextWrapper parent) {
        parent.append("" + getHeader() + " " + "A" + " ");
    }

    @Override
	protected final void write(TextWrapper writer, List list) {
        Question question;
        String mode;
        question = item.getQuestion();
        writer.newline();
        mode = getHeader();
        // The label joins the question text and the "other" option text with an underscore, quoted
        // by quoteValue.
        writer.append("var lab " + mode + "  " + quoteValue(question.getText() + "_" + question.getEnterOtherText()) + " .");
        writer.newline();
        writer.append("format " + mode + "(A)" + " .");
        writer.newline();
    }
    
    @Override
	protected final String getHeader() {
        return buildKey(item) + "_text";
    }

    @Override
	protected final String getFooter() {
        return null;
    }

    @Override
	protected final String render(ResultSelector problem) {
        List answers;
        int baseId;
        String key;
        // Answers are looked up under the item key resolved for the result's lecturer and tutor;
        // no entry gives an empty value.
        key = item.resolveKey(problem.getLecturer(), problem.getTutor());

        if ((answers = (List) problem.getAnswers().get(key)) != null) {
            // For template results, the first answer that is not among the predefined answers
            // counts as the typed-in text.
            if (problem.isTemplate()) {
                List list;
                list = item.getQuestion().getAnswers();
                for (String value : (List<String>) answers) {
                    if (!list.contains(value)) {
                        return encodeRaw(value, true);
                    }
                }
            }
            else if (answers.contains(item.getQuestion().getEnterOtherText())) {
                // Otherwise, if the "other" option was ticked, the base and added ids parsed from
                // the key, together with the result code, locate the stored comment text;
                // non-numeric ids throw NumberFormatException.
                baseId = Integer.parseInt(SheetUtils.getBaseId(key));
                int addedId;
                addedId = Integer.parseInt(SheetUtils.getAddedId(key));
                return encodeRaw(Comment.findText(Integer.valueOf(problem.code), Integer.valueOf(baseId), Integer.valueOf(addedId)), true);
            }
        }

        return "";
    }
}
