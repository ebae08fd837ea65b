package app.survey;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;

/**
 * Print option for the participant text at the top of a sheet. The text is kept per exam mode:
 * under key for named participants, anonKey in anonymous mode and genericKey with a generic
 * questionnaire.
 */
final class ParticipantInfoField extends PrintOption {

	private String key;

	private String anonKey;

	private String genericKey;

	private boolean withHelp;

	private JTextField textField = UiFactory.createEmptyTextField(30);

	ParticipantInfoField(String key, String anonKey, String genericKey, boolean withHelp) {
		this.key = key;
		this.anonKey = anonKey;
		this.genericKey = genericKey;
		this.withHelp = withHelp;
	}

	private EvalProperty getSetting() {
		String name = key;
		if (KlausApplication.isAnonymousMode()) {
			name = KlausApplication.useGenericQuestionnaire() ? genericKey : anonKey;
		}
		return EvalProperty.get(name, MainFrame.requireOpenEvaluation());
	}

	@Override
	public final void addTo(JPanel panel) {
		panel.add(UiFactory.createLabel(Messages.getMessage("printparticipantdata.tf.text")));
		if (withHelp) {
			panel.add(textField, new CC().growX().split(2));
			panel.add(PrintOption.createHelpButton());
		} else {
			panel.add(textField, new CC().growX());
		}
	}

	@Override
	public final void init() {
		textField.setText(getSetting().getValue());
	}

	@Override
	public final void reset() {
		EvalProperty setting = getSetting();
		setting.setValue(textField.getText());
		setting.finish();
	}

	@Override
	public final Object getValue() {
		return textField.getText();
	}

	@Override
	public final void setActive(boolean active) {
		textField.setEnabled(active);
	}
}
