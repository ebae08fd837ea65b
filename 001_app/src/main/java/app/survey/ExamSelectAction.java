package app.survey;

final class ExamSelectAction implements Executable {
	private CatalogAssignPanel selector;

	private EventTypeManager exam;

	ExamSelectAction(final EventTypeManager examManager,
			final CatalogAssignPanel catalogSelector) {
		exam = examManager;
		selector = catalogSelector;
	}

	@Override
	public final void execute() {
		selector.assignCatalogs((EvalType) exam.getItem());
	}
}
