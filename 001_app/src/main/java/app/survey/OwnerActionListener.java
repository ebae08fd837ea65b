/*
 * Passes every action event to the owning ParamTextEditor's handleAction and ignores the event
 * itself.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener
{
	private ParamTextEditor owner;

	OwnerActionListener(ParamTextEditor owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) 
	{
		owner.handleAction();
	}
}
