/*
 * Focus listener that snapshots the password into the field's value when focus is gained. When
 * focus is lost, it calls the validator's onChange if the characters differ from that snapshot.
 */
package app.survey;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

final class PasswordFocusListener implements FocusListener {
		private PasswordInput passwordField;

		private ChangeNotifier validator;

		PasswordFocusListener(PasswordInput field, ChangeNotifier validator) {
			this.passwordField = field;
			this.validator = validator;
		}
		
		@Override
		public final void focusGained(FocusEvent arg0) {
			passwordField.value = passwordField.getPassword();
		}

		@Override
		public final void focusLost(FocusEvent arg0) {
			char[] value = passwordField.getPassword();
			// Arrays.equals compares contents, so retyping the same password fires nothing, and a
			// null validator is skipped.
			if (!Arrays.equals(passwordField.value, value)) {
				if (validator != null) {
					validator.onChange();
				}
			}
		}
	}
