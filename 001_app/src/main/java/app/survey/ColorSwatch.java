/*
 * Paints a fixed 17×17 panel filled with the colour in its color field and framed by a black
 * border.
 */
package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class ColorSwatch extends JPanel {

	private final Dimension size;
	/**
	 * Package code sets this directly, and paintComponent reads it on each repaint.
	 */
	Color color;

	private ColorSwatch(ParamEditor paramEditor, byte unused) {
		size = new Dimension(17, 17);
		return;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension dimension = getSize();
		g.setColor(color);
		g.fillRect(0, 0, dimension.width, dimension.height);
		g.setColor(Color.black);
		// Subtracting one from width and height keeps the border's right and bottom edges inside
		// the panel.
		g.drawRect(0, 0, dimension.width - 1, dimension.height - 1);
		return;
	}

	@Override
	public Dimension getPreferredSize() {
		// Preferred, minimum and maximum sizes all return the same 17×17 size, so layouts never
		// resize the swatch.
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		return size;
	}

	@Override
	public Dimension getMaximumSize() {
		return size;
	}

	ColorSwatch(ParamEditor paramEditor) {
		this(paramEditor, (byte) 0);
		return;
	}
}
