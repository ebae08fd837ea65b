/*
 * Listener whose save callback makes the given questionnaire manager reload.
 */
package app.survey;

final class ReloadTask extends EmptyListenerAdapter {

	private GenericQuestionnaireManager supervisor;

	ReloadTask(GenericQuestionnaireManager runner) {
		supervisor = runner;
	}

	@Override
	public final void save() {
		supervisor.reload();
	}
}
