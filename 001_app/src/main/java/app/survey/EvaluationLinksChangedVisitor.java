package app.survey;

/**
 * Tells every listener that evaluation links changed, so that views of links load again.
 */
public final class EvaluationLinksChangedVisitor implements DataChangeEvent {
	private static EvaluationLinksChangedVisitor instance = null;

	private EvaluationLinksChangedVisitor() {
	}

	@Override
	public final void visit(final DataChangeListener l) {
		l.evaluationLinksChanged();
	}

	/**
	 * Created on the first call and reused on every later call.
	 */
	public static EvaluationLinksChangedVisitor getInstance() {
		if (EvaluationLinksChangedVisitor.instance == null) {
			EvaluationLinksChangedVisitor.instance = new EvaluationLinksChangedVisitor();
		}
		return EvaluationLinksChangedVisitor.instance;
	}
}
