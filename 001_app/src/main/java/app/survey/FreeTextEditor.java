package app.survey;

import javax.swing.ImageIcon;

/**
 * Compact, read-only view of a free-text question.
 */
public class FreeTextEditor extends AbstractQuestionPanel {

	public FreeTextEditor(final boolean view, final boolean createQuestionnaire) {
		super(view, false, false);
	}

	/**
	 * Adds the free-text properties: published answers and the lines of the answer field. With
	 * separate, each entry is set off from text before it by a line break.
	 */
	static void appendDescription(boolean separate, StringBuilder sb, FreetextQuestion question) {
		if (question.isPublicAnswers()) {
			if (separate && sb.length() > 0) {
				sb.append("<br/>");
			}
			appendText(sb, "Die Antworten werden ver\u00f6ffentlicht.");
		}
		if (question.getMaxLength() > 0) {
			if (separate && sb.length() > 0) {
				sb.append("<br/>");
			}
			appendText(sb, "Antwortfeld mit " + question.getMaxLength() + " Zeilen.");
		}
	}

	@Override
	protected StringBuilder describeProperties(AbstractQuestion question) {
		StringBuilder sb = super.describeProperties(question);
		appendDescription(true, sb, (FreetextQuestion) question);
		return sb;
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.FREETEXT.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.FREETEXT.getLabel();
	}

	/**
	 * This panel only shows a question; it creates none.
	 */
	@Override
	public final CatalogItem createModel() {
		return null;
	}
}
