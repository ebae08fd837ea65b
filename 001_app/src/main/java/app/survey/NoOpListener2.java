package app.survey;

final class NoOpListener2 implements ChangeNotifier {

	NoOpListener2(OrderEvaluationPage panel) {
	}

	@Override
	public final void onChange() {
	}
}
