package app.survey;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Button drawn from three images: normal (state 0), under the mouse (1) and pressed (2).
 * StateMouseListener sets the state and tells the action listeners of a press.
 */
public class ImageToggle extends JComponent {
    /**
     * The action listeners, in the order they were added.
     */
    Vector items = new Vector();
    int state;
    private Image[] images;

    public ImageToggle(Image normal, Image hover, Image pressed) {
        images = new Image[] {normal, hover, pressed};
        setPreferredSize(new Dimension(normal.getWidth(null), normal.getHeight(null)));
        addMouseListener(new StateMouseListener(this));
    }

    public void addActionListener(ActionListener listener) {
        items.add(listener);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Image image = images[state] != null ? images[state] : images[0];
        g.drawImage(image, 0, 0, this);
    }
}
