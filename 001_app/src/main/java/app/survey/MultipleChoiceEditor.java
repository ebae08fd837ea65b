package app.survey;

import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Compact, read-only view of a multiple-choice question.
 */
public class MultipleChoiceEditor extends AbstractQuestionPanel {

	public MultipleChoiceEditor() {
		super(false, false, false);
	}

	/**
	 * Adds the options and whether several of them may be chosen.
	 */
	@Override
	protected StringBuilder describeProperties(AbstractQuestion question) {
		StringBuilder sb = super.describeProperties(question);
		MultipleChoiceQuestion mc = (MultipleChoiceQuestion) question;
		if (mc.isAllowMultiple()) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}
			appendText(sb, "Mehrfachnennungen sind erlaubt.");
		}
		StringBuilder options = new StringBuilder();
		for (Iterator i = mc.getOptions().iterator(); i.hasNext();) {
			if (options.length() > 0) {
				options.append(", ");
			}
			options.append(i.next());
		}
		if (options.length() > 0) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}
			appendText(sb, "Antworten: " + options);
		}
		return sb;
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.MCHOICE.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.MCHOICE.getLabel();
	}

	/**
	 * This panel only shows a question; it creates none.
	 */
	@Override
	public final CatalogItem createModel() {
		return null;
	}
}
