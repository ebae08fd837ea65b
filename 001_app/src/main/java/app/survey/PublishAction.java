/*
 * Starts an assessment transfer on the action runner. Its overwrite flag follows the text answers
 * check box of the owner's owner; messages go to a VerifyScreenReloadListener and completion goes
 * to an AssessmentTransferDoneHandler, both given this action.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Folge von Aktionen
 */
final class PublishAction implements Task {
	
	/**
	 * Owner
	 */
	final NoMoreCorrectionListener owner;

	/**
	 * Konstruktor
	 * @param owner Owner
	 */
	PublishAction(final NoMoreCorrectionListener owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void execute() {
		TransferAssessmentsTask itembar = new TransferAssessmentsTask();
		itembar.setOverwrite(owner.owner.textAnswersCheckBox.isSelected());
		VerifyScreenReloadListener wrapper = new VerifyScreenReloadListener(this);

		// The listener and handler are attached before submit, so the task has them before the
		// runner can start it.
		itembar.messageListener = wrapper;
		itembar.setCancelHandler(new AssessmentTransferDoneHandler(this, itembar));
		ActionRunner.submit(itembar);
	}
	
}
