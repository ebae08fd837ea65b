/*
 * Question panel for the person-code block type. Its icon and type label come from
 * QuestionBlockType.PERSON_CODE, and it supplies no catalog model.
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PersonCodePanel extends AbstractQuestionPanel {
	static {
		// The logger is created but not stored.
		Logger.getLogger(PersonCodePanel.class);
	}

	public PersonCodePanel(final boolean view, final boolean createQuestionnaire) {
		super(view, false, false);
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.PERSON_CODE.getIcon();
	}
	
	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.PERSON_CODE.getLabel();
	}

	@Override
	public final CatalogItem createModel() {
		// Returns no model; a null result here means the panel creates no catalog item.
		return null;
	}
}
