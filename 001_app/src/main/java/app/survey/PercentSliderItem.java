/*
 * Print option for a percentage stored under one evaluation property. init loads the property's
 * int value into the slider, and reset writes the slider's value back and finishes the property.
 * updateLabels shows the current value with a percent sign in a label placed beside the slider.
 */
package app.survey;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.layout.CC;

/**
 * Print option with a slider for a percentage stored under one evaluation property.
 */
final class PercentSliderItem extends PrintOption {

	private String labelText;

	private String settingKey;

	private String helpText;

	private JSlider slider;

	private JLabel valueLabel = new JLabel();

	PercentSliderItem(String labelText, String settingKey, int min, int max, int defaultValue, String helpText) {
		this.labelText = labelText;
		this.settingKey = settingKey;
		this.helpText = helpText;
		this.slider = new JSlider(min, max, defaultValue);
		this.slider.setOpaque(false);
		this.slider.addChangeListener(new ChangeHandler(this));
		// The label is filled here because the slider got its start value before the change
		// handler was attached.
		updateLabels();
	}

	/** Shows the slider's value as a percentage beside it. */
	final void updateLabels() {
		valueLabel.setText(slider.getValue() + " %");
	}

	@Override
	public final void addTo(JPanel panel) {
		panel.add(UiFactory.createLabel(labelText));
		panel.add(slider, new CC().growX().split(3));
		panel.add(valueLabel);
		panel.add(KlausApplication.createHelpButton(labelText, helpText, 2));
	}

	@Override
	public final void init() {
		slider.setValue(EvalProperty.get(settingKey, MainFrame.requireOpenEvaluation()).getInt());
	}

	@Override
	public final void reset() {
		EvalProperty setting = EvalProperty.get(settingKey, MainFrame.requireOpenEvaluation());
		// The value is stored as text, so 75 becomes "75", and init reads it back through getInt.
		setting.setValue(String.valueOf(slider.getValue()));
		setting.finish();
	}

	@Override
	public final Object getValue() {
		return Integer.valueOf(slider.getValue());
	}

	@Override
	public final void setActive(boolean active) {
		slider.setEnabled(active);
	}
}
