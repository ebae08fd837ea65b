package app.survey;

final class ReloadListener implements ChangeNotifier {

	private ResultDocumentsDialog panel;


	ReloadListener(ResultDocumentsDialog panel) {
		this.panel = panel;
	}


	@Override
	public final void onChange() {
		panel.updateAushangOptions();
	}
}
