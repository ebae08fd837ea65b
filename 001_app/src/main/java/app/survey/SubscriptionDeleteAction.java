/*
 * Deletes the e-mail subscription of the entry selected in a QuestionnaireSubscriptionsPage, then
 * reloads that page's table.
 */
package app.survey;

final class SubscriptionDeleteAction extends ObjectBoundAction {

	private QuestionnaireSubscriptionsPage listPanel;

	private SubscriptionDeleteAction(QuestionnaireSubscriptionsPage panel, byte unused) {
		listPanel = panel;
		return;
	}

	@Override
	public String getActionName() {
		return "Abo löschen";
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public void execute() {
		ParticipantEntry participantEntry = (ParticipantEntry) listPanel.getItem();
		// With nothing selected, the action does nothing.
		if (participantEntry == null) {
			return;
		}
		// The subscription is identified by the entry's course and e-mail; reloading afterwards
		// makes the table reflect the deletion.
		SubscriptionDao.deleteSubscription(participantEntry.course, participantEntry.email);
		listPanel.reloadTable();
		return;
	}

	@Override
	public String getLabel() {
		return "Abo löschen";
	}

	@Override
	public String getLabel(Object arg) {
		// Returns null for every argument.
		return null;
	}

	SubscriptionDeleteAction(QuestionnaireSubscriptionsPage panel) {
		this(panel, (byte) 0);
		return;
	}
}
