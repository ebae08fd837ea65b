/*
 * Reloads the given manager's table when course types change; other events keep the adapter's
 * handling.
 */
package app.survey;

final class EventTypeManagerReloadListener extends EmptyListenerAdapter {
	private EventTypeManager exam;

	EventTypeManagerReloadListener(final EventTypeManager examManager) {
		exam = examManager;
	}

	@Override
	public final void courseTypesChanged() {
		exam.reloadTable();

	}
}
