/*
 * A ChangeNotifier whose onChange does nothing. The page passed to the constructor is not kept.
 */
package app.survey;

final class NoOpListener implements ChangeNotifier {

	NoOpListener(OrderEvaluationPage panel) {
	}

	@Override
	public final void onChange() {
	}

}
