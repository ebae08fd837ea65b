/*
 * Task that clears score caches before asking the view to prepare a reload.
 */
package app.survey;

final class KlausResultReloadHandler implements Task {
	private KlausResultView view;

	KlausResultReloadHandler(KlausResultView view) {
		this.view = view;
	}

	@Override
	public final void execute() {
		ScoreCalculator.clearCaches();
		view.prepareReload();
	}
}
