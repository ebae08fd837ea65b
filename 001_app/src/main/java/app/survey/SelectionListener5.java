package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action on the owner's mode combo to onModeChanged with the selected
 * CompositionMode.
 */
final class SelectionListener5 implements ActionListener {
		
		private PrintOptionsPanel owner;

		SelectionListener5(PrintOptionsPanel owner) {
			this.owner = owner;
		}

		@Override
		public final void actionPerformed(ActionEvent evt) {
			owner.onModeChanged((CompositionMode) owner.modeCombo.getSelectedItem());
		}
	}
