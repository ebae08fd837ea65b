package app.survey;

import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class PasswordLengthLimiter implements CaretListener {
		private PasswordInput passwordField;

		PasswordLengthLimiter(PasswordInput field) {
			this.passwordField = field;
		}
		
		@Override
		public final void caretUpdate(CaretEvent e) {
			// On every caret move, input longer than maxLength is cut to its first maxLength
			// characters. For example, with a limit of 8 and 10 typed, 8 are kept. The resulting
			// setText fits, so it does not cut again.
			if (passwordField.getPassword().length>passwordField.maxLength) {
				// Cut the input down to the maximum length
				MessageHub.reportInfo("Dieses Feld war maximal " + passwordField.maxLength + " Zeichen lang sein.");
				StringBuffer sb = new StringBuffer();
				char[] pwd = passwordField.getPassword();
				for (int i = 0; i < passwordField.maxLength; i++) {
					sb.append(pwd[i]);
				}
				final String cut = sb.toString();
				// later, as the document may not change while it notifies its listeners
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						passwordField.setText(cut);
					}
				});
			}
		}
	}
