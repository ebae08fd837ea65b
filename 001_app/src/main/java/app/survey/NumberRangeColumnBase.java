package app.survey;

import javax.swing.ImageIcon;

/**
 * Compact, read-only view of a number question.
 */
public class NumberRangeColumnBase extends AbstractQuestionPanel {

	public NumberRangeColumnBase(final boolean view, final boolean createQuestionnaire) {
		super(view, false, false);
	}

	/**
	 * Adds the allowed range and the format of the number.
	 */
	@Override
	protected StringBuilder describeProperties(AbstractQuestion question) {
		StringBuilder sb = super.describeProperties(question);
		NumberQuestion number = (NumberQuestion) question;
		if (sb.length() > 0) {
			sb.append("<br/>");
		}
		appendText(sb, "Zahl von " + number.getMinValue() + " bis " + number.getMaxValue() + ".");
		if (number.getFormat() != null && number.getFormat().length() > 0) {
			sb.append("<br/>");
			appendText(sb, "Format: " + number.getFormat());
		}
		return sb;
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.NUMBER.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.NUMBER.getLabel();
	}

	/**
	 * This panel only shows a question; it creates none.
	 */
	@Override
	public final CatalogItem createModel() {
		return null;
	}
}
