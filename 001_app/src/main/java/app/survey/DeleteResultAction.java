/*
 * Delete action for the result view. Its label is the localized action name. Executing it submits
 * the current value to ActionRunner, with the view's owner component as the parent.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class DeleteResultAction extends AbstractZeroBase {

	private KlausResultView view;

	DeleteResultAction(final KlausResultView view) {
		this.view = view;
	}

	@Override
	public final String getLabel() {
		return getActionName();
	}

	@Override
	public final void execute() {
		// The view's result deleter is submitted with the participant.
		ActionRunner.submit(KlausResultView.getOwnerComponent(view), value);
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("klausresult.bt.delete.result.from.participant", new Object[0]); //$NON-NLS-1$
	}

	@Override
	public final String getLabel(final Object obj) {
		return null;
	}

}
