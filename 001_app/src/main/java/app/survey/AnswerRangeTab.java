/*
 * Wizard tab that shows an AnswerRangePanel. When its task is requested, the tab stores the range
 * built by the panel into the shared settings as their source and returns no task.
 */
package app.survey;

import java.awt.Component;

public final class AnswerRangeTab extends TabPanel {

	AnswerRangePanel rangePanel = new AnswerRangePanel(false);

	public final Component createPanel() {return rangePanel.getPanel(); }

	public final String getName() { return Messages.getMessage("catalogwizard.answerrange.ti"); }

	public final String getTitle() { return rangePanel.getTitle(); }

	/**
	 * settings must be a TextVectorHolder here, or the cast fails.
	 */
	public final ProgressTask getTask() {
		((TextVectorHolder)settings).source = rangePanel.buildRange();
		return null;
	}

}
