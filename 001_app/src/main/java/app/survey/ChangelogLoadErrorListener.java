package app.survey;

/**
 * Shows why the list of changes could not be loaded.
 */
final class ChangelogLoadErrorListener implements StringConsumer {

	ChangelogLoadErrorListener(ChangelogLoadListener owner) {
	}

	@Override
	public final void accept(String message) {
		UiFactory.showErrorMessage(message);
	}
}
