package app.survey;

final class RefreshAction4 implements Task {
	private KlausResultView view;

	RefreshAction4(KlausResultView view) {
		this.view = view;
	}

	@Override
	public final void execute() {
		// Caches are cleared first so the reload recomputes scores.
		ScoreCalculator.clearCaches();
		view.prepareReload();
	}
}
