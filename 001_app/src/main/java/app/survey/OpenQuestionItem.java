package app.survey;

import java.util.List;

/**
 * Export column for the answer text of a free-text question; its header is the item key.
 */
final class OpenQuestionItem
        extends AbstractExportColumn
{
    private SurveyItem item;

    public OpenQuestionItem(PlainTextExtractor parent, SurveyItem item, String mode) {
        super(parent, mode);
        this.item = item;
    }

    @Override
	public final String getName() {
        return "\n" + getHeader() + "\nTyp: Offene Frage";
    }

    @Override
	protected final void begin(TextWrapper parent) {
        parent.append("" + getHeader() + " " + "A" + " ");
    }

    @Override
	protected final void write(TextWrapper writer, List list) {
        String mode = getHeader();
        writer.newline();
        writer.append("var lab " + mode + "  " + quoteValue(item.getQuestion().getText()) + " .");
        writer.newline();
        writer.append("format " + mode + "(A)" + " .");
        writer.newline();
    }

    @Override
	protected final String getHeader() {
        return buildKey(item);
    }

    @Override
	protected final String getFooter() {
        return null;
    }

    /**
     * Templates hold the text among the answers; otherwise it is the comment stored for the
     * response, the question and the person of the key.
     */
    @Override
	protected final String render(ResultSelector problem) {
        String key = item.resolveKey(problem.getLecturer(), problem.getTutor());
        if (problem.isTemplate()) {
            List answers = (List) problem.getAnswers().get(key);
            return answers == null || answers.isEmpty() ? "" : encodeRaw((String) answers.get(0), true);
        }
        if (!key.contains("+")) {
            return "";
        }
        int baseId = Integer.parseInt(SheetUtils.getBaseId(key));
        int addedId = Integer.parseInt(SheetUtils.getAddedId(key));
        return encodeRaw(Comment.findText(Integer.valueOf(problem.code), Integer.valueOf(baseId), Integer.valueOf(addedId)), true);
    }
}
