/*
 * Enables the person options of a result-documents dialog only while an existing lecturer or tutor
 * checkbox is selected, then refreshes the cover options.
 */
package app.survey;

final class SelectionSyncListener implements ChangeNotifier {
	
	private ResultDocumentsDialog panel;
	
	SelectionSyncListener(ResultDocumentsDialog panel) {
		this.panel = panel;
	}
	
	
	@Override
	public final void onChange() {
		boolean active = (panel.dozentCheckBox != null && panel.dozentCheckBox.isSelected()) | (panel.tutorCheckBox != null
				&& panel.tutorCheckBox.isSelected());

		panel.setPersonOptionsEnabled(active);
		panel.updateCoverOptions();
	}
}
