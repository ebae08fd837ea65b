/*
 * A PrintOption backed by one checkbox that mirrors a boolean EvalProperty of the currently open
 * evaluation. init copies the property into the box, reset writes the box state back and calls
 * finish to store it, and getValue reports the box state as a Boolean.
 */
package app.survey;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

final class CheckBoxItem extends PrintOption {

	private JCheckBox checkBox;

	private String settingKey;

	private String detailKey;

	private String labelText;

	public CheckBoxItem(String labelText, String settingKey, String detailKey) {
		this.checkBox = UiFactory.createCheckBox(labelText, true);
		this.labelText = labelText;
		this.settingKey = settingKey;
		this.detailKey = detailKey;
	}

	@Override
	public final void addTo(JPanel panel) {
		panel.add(this.checkBox, "");
		// The help button is created only when a detail key is given, and it is kept in the
		// inherited helpButton field.
		if (detailKey != null) {
			this.helpButton = UiFactory.createButton(this.labelText, this.detailKey);
			panel.add(helpButton, "");
		}
	}

	@Override
	public final void init() {
		this.checkBox.setSelected(EvalProperty.get(this.settingKey, MainFrame.requireOpenEvaluation()).getBoolean());
	}

	@Override
	public final void reset() {
		final EvalProperty setting = EvalProperty.get(this.settingKey, MainFrame.requireOpenEvaluation());
		// The setting is looked up again here rather than cached, so it always targets the
		// evaluation open at the time of the call.
		setting.setBoolean(this.checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE);
		setting.finish();
	}

	@Override
	public final void setActive(boolean flag) {
		this.checkBox.setEnabled(flag);
	}

	@Override
	public final Object getValue() {
		return this.checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}
}
