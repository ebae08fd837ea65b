/*
 * Forwards each change notification to the dialog, which then updates its Aushang options.
 */
package app.survey;

final class ResultDocumentsAushangListener implements ChangeNotifier {

	private ResultDocumentsDialog panel;


	ResultDocumentsAushangListener(ResultDocumentsDialog panel) {
		this.panel = panel;
	}


	@Override
	public final void onChange() {
		panel.updateAushangOptions();
	}
}
