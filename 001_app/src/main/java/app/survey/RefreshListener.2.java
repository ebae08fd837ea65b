package app.survey;

final class RefreshListener implements ChangeNotifier {
	
	private ResultDocumentsDialog panel;
	
	RefreshListener(ResultDocumentsDialog panel) {
		this.panel = panel;
	}
	
	
	@Override
	public final void onChange() {
		panel.updateCoverOptions();
		panel.updateCombinedPersonOption();
	}
}
