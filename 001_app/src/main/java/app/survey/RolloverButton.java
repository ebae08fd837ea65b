/*
 * JButton whose constructors all turn on border painting and rollover; the no-argument one goes
 * through the text constructor with an empty label.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A JButton that always paints its border and has rollover enabled.
 */
public final class RolloverButton extends JButton
{
	public RolloverButton()
	{
		this("");
	}
	public RolloverButton(String text)
	{
		super(text);
		setBorderPainted(true);
		setRolloverEnabled(true);
	}
	public RolloverButton(String text, ImageIcon icon)
	{
		super(text, icon);
		setBorderPainted(true);
		setRolloverEnabled(true);
	}
	public RolloverButton(ImageIcon icon)
	{
		super(icon);
		setBorderPainted(true);
		setRolloverEnabled(true);
	}
}
