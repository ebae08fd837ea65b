package app.survey;

/**
 * Switching "one result document per person" changes the cover option and the file-name
 * pattern that depend on it.
 */
final class OnePdfPerPersonListener implements ChangeNotifier {

	private ResultDocumentsDialog dialog;

	OnePdfPerPersonListener(ResultDocumentsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChange() {
		dialog.updateCoverOptions();
		dialog.updateCombinedPersonOption();
	}
}
