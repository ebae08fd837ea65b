package app.survey;

final class ExamAction extends EmptyListenerAdapter {
	private EventTypeManager exam;

	ExamAction(final EventTypeManager examManager) {
		exam = examManager;
	}

	@Override
	public final void courseTypesChanged() {
		exam.reloadTable();

	}
}
