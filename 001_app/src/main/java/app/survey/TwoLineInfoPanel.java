/*
 * Fixed-size panel that shows a heading in the heading font above two plain-font lines. The two
 * lines start empty and are filled by setValues. Both the preferred and the maximum size are set
 * to the given dimension, so a box layout will not stretch the panel beyond it.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class TwoLineInfoPanel extends JPanel {

	private JLabel titleLabel;
	private JLabel valueLabel;
	private String heading;

	public TwoLineInfoPanel(String heading, Dimension size) {
		this.heading = heading;
		setOpaque(false);
		Box box = Box.createVerticalBox();
		JLabel label = UiFactory.createLabel(this.heading, GuiConstants.headingFont);
		box.add(label);
		titleLabel = UiFactory.createLabel("", GuiConstants.plainFont);
		valueLabel = UiFactory.createLabel("", GuiConstants.plainFont);
		box.add(titleLabel);
		box.add(valueLabel);
		// Adds 2 pixels of space above and below the content and 5 pixels on each side.
		box.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(box);
		setPreferredSize(size);
		setMaximumSize(size);
	}

	public final void setValues(String keys, String questions) {
		titleLabel.setText(keys);
		valueLabel.setText(questions);
	}
}
