package app.survey;

import de.talvano.common.images.Images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Loads the program's pictures, which lie beside {@link Images}. A picture that is missing or
 * unreadable gives a blank placeholder, so the program runs on without it.
 */
public final class ImageLoader {

    private static final Logger log = Logger.getLogger(ImageLoader.class);

    /**
     * Width and height of the blank placeholder, the size of the small icons.
     */
    private static final int PLACEHOLDER_SIZE = 16;

    private ImageLoader() {
    }

    /**
     * Reads the picture completely, so its width and height are known at once.
     */
    public static Image loadImage(String name) {
        InputStream in = Images.class.getResourceAsStream(name);
        if (in != null) {
            try {
                try {
                    Image image = ImageIO.read(in);
                    if (image != null) {
                        return image;
                    }
                }
                finally {
                    in.close();
                }
            }
            catch (IOException e) {
                log.warn("Bild nicht lesbar: " + name, e);
            }
        }
        log.warn("Bild fehlt: " + name);
        return new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB);
    }

    public static ImageIcon loadIcon(String name) {
        return new ImageIcon(loadImage(name));
    }
}
