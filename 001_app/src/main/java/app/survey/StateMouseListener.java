/*
 * Mouse handler that drives the state of an ImageToggle: 0 when the pointer leaves, 1 when it
 * enters, and 2 on press and on click, repainting after each change. Entering also sets the
 * waiting cursor, and leaving restores the default cursor.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

final class StateMouseListener extends MouseAdapter
{
	private ImageToggle owner;
	
	StateMouseListener(ImageToggle uiImageToggle)
	{
		owner = uiImageToggle;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		ImageToggle toggle = owner;
		int state = 2;
		toggle.state = state;
		owner.repaint();
	}
	
	@Override
	public final void mouseEntered(MouseEvent e)
	{
		owner.setCursor(GuiConstants.cursorWaiting);
		ImageToggle toggle = owner;
		int state = 1;
		toggle.state = state;
		owner.repaint();
	}
	
	@Override
	public final void mouseExited(MouseEvent e)
	{
		owner.setCursor(GuiConstants.cursorDefault);
		ImageToggle toggle = owner;
		int state = 0;
		toggle.state = state;
		owner.repaint();
	}
	
	@Override
	public final void mousePressed(MouseEvent e)
	{
		ImageToggle toggle = owner;
		int state = 2;
		toggle.state = state;
		owner.repaint();
		// Listeners fire on press, not on release or click. Each one in the toggle's items gets an
		// event with id 1 and the command "clicked".
		Vector items = owner.items;
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			ActionListener listener = (ActionListener) it.next();
			listener.actionPerformed(new ActionEvent(owner, 1, "clicked"));
		}
	}
}
