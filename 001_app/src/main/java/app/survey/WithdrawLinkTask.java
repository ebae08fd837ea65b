/*
 * Action that removes the link between the evaluation from getTarget and the one from getLinkData.
 * Subclasses supply both. It then announces the change.
 */
package app.survey;

public abstract class WithdrawLinkTask extends ObjectBoundAction {

	@Override
	public final void execute() {
		getTarget().unlinkEvaluation(getLinkData());
		// Dispatching after the unlink lets views that show evaluation links reload.
		DataChangeDispatcher.dispatch(EvaluationLinksChangedVisitor.getInstance());
	}

	protected abstract Evaluation getTarget();

	protected abstract Evaluation2 getLinkData();

	@Override
	public final String getActionName() {
		return "Verknüpfung zurückziehen";
	}

	@Override
	public final String getLabel() {
		return "Veranstaltungsverknüpfung zurückziehen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}

}
