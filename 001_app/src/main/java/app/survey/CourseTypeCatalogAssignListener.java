/*
 * When executed, hands the item the event type manager currently holds, cast to EvalType, to the
 * catalog panel's assignCatalogs.
 */
package app.survey;

final class CourseTypeCatalogAssignListener implements Executable {
	private CatalogAssignPanel selector;

	private EventTypeManager exam;

	CourseTypeCatalogAssignListener(final EventTypeManager examManager,
			final CatalogAssignPanel catalogSelector) {
		exam = examManager;
		selector = catalogSelector;
	}

	@Override
	public final void execute() {
		selector.assignCatalogs((EvalType) exam.getItem());
	}
}
