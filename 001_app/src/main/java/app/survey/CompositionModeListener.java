/*
 * Forwards each selection change in the owner's mode combo box to onModeChanged, casting the
 * selected item to CompositionMode.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CompositionModeListener implements ActionListener {
		
		private PrintOptionsPanel owner;

		CompositionModeListener(PrintOptionsPanel owner) {
			this.owner = owner;
		}

		@Override
		public final void actionPerformed(ActionEvent evt) {
			owner.onModeChanged((CompositionMode) owner.modeCombo.getSelectedItem());
		}
	}
