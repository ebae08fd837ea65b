/*
 * Question editor for free-text questions. Each entry point casts the given question or item to
 * FreetextQuestion and hands it on to the base editor, and describeProperties adds the free-text
 * details through FreeTextEditor to the builder the base returns. createModel always throws, so
 * this editor cannot make a new question.
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class FreeTextQuestionPanel extends QuestionEditor
{
	static
	{
		Logger.getLogger(FreeTextQuestionPanel.class);
	}

	public FreeTextQuestionPanel(boolean hasRatings, boolean keepEvalType)
	{
		super(hasRatings, false, false);
	}

	private void applyQuestion(FreetextQuestion question)
	{
		super.showQuestion(question);
		disableUpdates();
		enableUpdates();
	}

	protected ImageIcon getIcon()
	{
		return QuestionBlockType.FREETEXT.getIcon();
	}

	public String getTypeLabel()
	{
		return QuestionBlockType.FREETEXT.getLabel();
	}

	public void refreshFields()
	{
		super.refreshFields();
		disableUpdates();
		enableUpdates();
	}

	public void clearFields()
	{
		super.clearFields();
	}

	public void onQuestionSelected(AbstractQuestion question)
	{
		// A question of any other type fails here with a ClassCastException, as do the other
		// casting methods.
		super.onQuestionSelected((FreetextQuestion) question);
	}

	public void showQuestion(AbstractQuestion question)
	{
		applyQuestion((FreetextQuestion) question);
	}

	protected StringBuilder describeProperties(AbstractQuestion question)
	{
		StringBuilder sb = super.describeProperties((FreetextQuestion) question);
		FreeTextEditor.appendDescription(true, sb, (FreetextQuestion) question);
		return sb;
	}

	public void bindModel(CatalogItem item)
	{
		super.bindModel((FreetextQuestion) item);
	}

	public void setModel(CatalogItem item)
	{
		applyQuestion((FreetextQuestion) item);
	}

	public CatalogItem createModel()
	{
		throw new UnsupportedOperationException("Cannot create a free-text question.");
	}
}
