/*
 * Turns one picture into four icons for a button's states, plus an optional tooltip. The factory
 * methods load or compose the source picture and pass it to the private constructor. The
 * constructor derives the focus and selected variants by tinting and the disabled variant by grey
 * filtering. load and of are aliases for the two create methods.
 */
package app.survey;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * The pictures of a perspective's button in its states: normal, focused, selected and disabled.
 */
public final class ImageButtonIcons {

    public final ImageIcon normalIcon;
    public final ImageIcon focusIcon;
    public final ImageIcon selectedIcon;
    public final ImageIcon disabledIcon;
    public final String tooltip;

    private ImageButtonIcons(Image image, String tooltip) {
        this.tooltip = tooltip;
        normalIcon = new ImageIcon(image);
        focusIcon = new ImageIcon(tint(image, Color.WHITE));
        selectedIcon = new ImageIcon(tint(image, Color.BLACK));
        disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(image));
    }

    /**
     * @param fileName the complete file name of the picture
     */
    public static ImageButtonIcons create(String fileName) {
        return new ImageButtonIcons(ImageLoader.loadImage(fileName), null);
    }

    public static ImageButtonIcons load(String fileName) {
        return create(fileName);
    }

    /**
     * @param name the picture (png) drawn on the background picture
     * @param background the background picture (png)
     */
    public static ImageButtonIcons create(String name, String background, String tooltip) {
        Image back = ImageLoader.loadImage(background + ".png");
        Image front = ImageLoader.loadImage(name + ".png");
        int width = Math.max(back.getWidth(null), front.getWidth(null));
        int height = Math.max(back.getHeight(null), front.getHeight(null));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(back, 0, 0, null);
        // The front picture is centred on the canvas, and the canvas takes the larger of the two
        // sizes in each direction; for example, a 48x48 background with a 32x32 front puts the
        // front at (8,8).
        g.drawImage(front, (width - front.getWidth(null)) / 2, (height - front.getHeight(null)) / 2, null);
        g.dispose();
        return new ImageButtonIcons(image, tooltip);
    }

    public static ImageButtonIcons of(String name, String background, String tooltip) {
        return create(name, background, tooltip);
    }

    /**
     * @return the picture lightened or darkened by a fifth of the colour
     */
    private static Image tint(Image image, Color color) {
        // getWidth and getHeight return -1 while the size is still unknown, and BufferedImage
        // rejects sizes below 1, so both values are raised to at least 1.
        int width = Math.max(1, image.getWidth(null));
        int height = Math.max(1, image.getHeight(null));
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        // SRC_ATOP at 0.2 alpha paints the colour only over pixels that are already present,
        // leaving transparent areas transparent.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.2f));
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return result;
    }
}
