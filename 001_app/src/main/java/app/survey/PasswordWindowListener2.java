/*
 * Login dialog window listener: activation clears the busy state and puts focus and caret after
 * the last password character, and closing cancels the dialog unless login succeeded.
 */
package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PasswordWindowListener2 extends WindowAdapter
{

	private LoginDialog owner;

	PasswordWindowListener2 (LoginDialog owner)
	{
		this.owner = owner;
	}

	public final void windowActivated (WindowEvent event)
	{
		PasswordWindowListener2 _this = this;

		_this.owner.setBusy (false);
		_this.owner.passwordField.requestFocusInWindow ();
		_this.owner.passwordField.setCaretPosition (_this.owner.passwordField.getPassword ().length);
	}

	public final void windowClosing (WindowEvent windowevent)
	{
		PasswordWindowListener2 _this = this;

		if (!_this.owner.loggedIn)
		{
			_this.owner.cancel ();
		}
	}
}
