/*
 * An action that confirms the link stored in the bound evaluation entry and then tells listeners
 * that evaluation links have changed.
 */
package app.survey;

public final class ConfirmLinkAction extends ObjectBoundAction {

	// Methoden
	
	@Override
	public final String getActionName() {
		
		return "Verknüpfung bestätigen";
	}
	
	@Override
	public final String getLabel() {
		return "Veranstaltungsverknüpfung bestätigen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final String getLabel(Object obj) {
		return null;
	}

	@Override
	public final void execute() {
		
		// value must be an EvaluationEntry, or the cast fails. The dispatch comes after
		// confirmLink, so listeners see the updated link.
		EvaluationEntry entry = (EvaluationEntry)value;

		entry.evaluation.confirmLink(entry.evaluationData);
		DataChangeDispatcher.dispatch(EvaluationLinksChangedVisitor.getInstance());
	}	
}
