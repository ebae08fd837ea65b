/*
 * Builds a new EvalProperty on each lookup, keyed by the item, which must be an EvalPropertyKey;
 * attach ignores its source.
 */
package app.survey;

final class ResultRendererFactory implements ItemResolver {

	@Override
	public final void attach(ValueSource source) { }
	@Override
	public final StepListener lookup(Object item) {
		EvalPropertyKey question;
		EvalProperty renderer;
		renderer = new EvalProperty();
		renderer.key = question = (EvalPropertyKey) item;
		renderer.initSpacing(true);
		return renderer;
	}

}
