/*
 * Editor that shows a boolean DefaultProperty as a pair of grouped yes and no radio buttons. The
 * buttons start from the property's isEnabled value, and refresh reloads the property by key and
 * owner before syncing them again. setActive ignores its argument and writes the yes state back,
 * calling finish only when that state differs from the stored value; apply goes through setActive.
 */
package app.survey;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class YesNoOptionPanel extends TextFieldEditor
{
	private DefaultProperty setting;
	

	public YesNoOptionPanel(DefaultProperty setting, String text) {
		super(setting, text);
		
		this.yesButton = UiFactory.createRadioButton("ja", (String) null, true);
		this.noButton = UiFactory.createRadioButton("nein", (String) null, true);
		this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				

		// The group keeps exactly one of the two buttons selected.
		final ButtonGroup group = new ButtonGroup();
		group.add(yesButton);
		group.add(noButton);
		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);
		
		this.setting = setting;
		label.setText(text);

		final boolean settingV = setting.isEnabled();
		yesButton.setSelected(settingV);
		noButton.setSelected(!settingV);
	}


	private JRadioButton yesButton, noButton;
	private JPanel buttonPanel;

	@Override
	public final void setActive(boolean active) {
		
		// Unchanged values are not written, so finish runs only for a real change.
		if (setting.isEnabled() != yesButton.isSelected())
		{
			setting.setEnabled(yesButton.isSelected());
			setting.finish();
		}
	}
	
	@Override
	public final JLabel getLabel()
	{
		return label;
	}
	
	@Override
	public final JComponent getComponent()
	{
		return buttonPanel;
	}
	
	@Override
	public final void refresh()
	{
		// Reloading by key and owner picks up a property changed elsewhere since construction.
		setting = DefaultProperty.getProperty(setting.getKey(), setting.getOwner());
		final boolean settingV = setting.isEnabled();
		yesButton.setSelected(settingV);
		noButton.setSelected(!settingV);
	}

	@Override
	public final void apply() {
		setActive(true);
	}	

}
