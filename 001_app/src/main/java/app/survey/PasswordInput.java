/*
 * Provides a password field that stores its maximum length. It adds a caret listener and a focus
 * listener, and the focus listener is given the host.
 */
package app.survey;

import javax.swing.JPasswordField;

public final class PasswordInput extends JPasswordField
{
	int maxLength;
	char[] value;

	public PasswordInput(int columns, int maxLength, ChangeNotifier host)
	{

		super(columns);
		// maxLength is assigned before the listeners are added, and both listeners receive this
		// field.
		this.maxLength = maxLength;
		addCaretListener(new PasswordLengthLimiter(this));
		addFocusListener(new PasswordFocusListener(this, host));
	}
}
