/*
 * Panel listing the ids of evaluations whose link request to the open evaluation is still pending,
 * so the request can be withdrawn.
 */
package app.survey;

import java.util.List;

public final class WithdrawAction extends LinkedItemsPanel {

	@Override
	public final String getViewName() {
		return "Zurückziehen";
	}

	@Override
	final List loadLinks() {
		return Evaluation.findIdsByLinkedPending(MainFrame.requireOpenEvaluation());
	}

	@Override
	public final String getSubtitle() {
		return "Verknüpfungswunsch zurückziehen";
	}

}
