package app.survey;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label that acts as a button: ButtonMouseHandler switches it between the normal (0), hover (1)
 * and pressed (2) look and hands left clicks to the action listeners. A look whose colour or icon
 * is null keeps the current one.
 */
public class ColoredLabel extends JLabel {
    /**
     * The action listeners, in the order they were added.
     */
    Vector items = new Vector();
    int state;

    public ColoredLabel(String text) {
        super(text);
        addMouseListener(new ButtonMouseHandler(this));
    }

    public void addActionListener(ActionListener listener) {
        items.add(listener);
    }

    public Color getNormalColor() {
        return null;
    }

    public Color getHoverColor() {
        return null;
    }

    /**
     * The background while pressed.
     */
    public Color getTextColor() {
        return null;
    }

    public Icon getNormalIcon() {
        return null;
    }

    public Icon getHoverIcon() {
        return null;
    }

    public Icon getPressedIcon() {
        return null;
    }
}
