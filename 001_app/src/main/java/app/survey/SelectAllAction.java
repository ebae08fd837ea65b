/*
 * Action with a label from the message bundle that selects all text of the component it wraps.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Select the contents of a given JTextComponent if enabled:
 */
final class SelectAllAction extends AbstractAction {
	private JTextComponent textComponent;

	/**
	 * constructor
	 */
	public SelectAllAction(JTextComponent textField) {
		super(Messages.getMessage("generic.select.all", new Object[0]));
		this.textComponent = textField;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.textComponent.selectAll();
	}

	/**
	 * Enabled only when the component is enabled and holds at least one character, so empty fields
	 * offer no selection.
	 */
	@Override
	public final boolean isEnabled() {
		if (!this.textComponent.isEnabled() || (this.textComponent.getText().length() <= 0)) {
			return false;
		}
		return true;
	}
}
