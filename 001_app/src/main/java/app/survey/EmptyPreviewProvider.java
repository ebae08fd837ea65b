package app.survey;

import javax.swing.JComponent;

/**
 * The shared ValidatedComponent without a component; validating it does nothing.
 */
final class EmptyPreviewProvider extends ValidatedComponent {

	@Override
	public final JComponent getComponent() {
		return null;
	}
}
