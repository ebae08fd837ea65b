/*
 * Keeps the DefaultValueEditor's components enabled exactly while its defaultCheckBox is selected.
 * On every item event it reads the box's current state rather than the state carried by the event.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnabledCheckboxListener implements ItemListener {
	private DefaultValueEditor owner;
	
	EnabledCheckboxListener(final DefaultValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		owner.setComponentsEnabled(owner.defaultCheckBox.isSelected());
	}
}
