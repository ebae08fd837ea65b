/*
 * Reacts to the logo checkbox. It refuses a selection when no logo is set, and otherwise
 * optionally saves the panel right away.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LogoCheckboxListener implements ItemListener {
	private LogoCheckbox logoPanel;
	private boolean runOnSelect;
	
	LogoCheckboxListener(final LogoCheckbox logoPanel, final boolean runOnSelect) {
		this.logoPanel = logoPanel;
		this.runOnSelect = runOnSelect;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// The missing logo is only reported. The box stays selected and nothing is saved.
		if (logoPanel.checkBox.isSelected() && ! logoPanel.isSet()) {
			UiFactory.showErrorMessage(Messages.getMessage("logocheckbox.er.logonotexists"));
			
			return;
		}
		
		// With runOnSelect false, the listener only validates, and saving is left to whoever calls
		// save.
		if (runOnSelect) logoPanel.save();
	}
}
