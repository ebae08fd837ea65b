/*
 * Stand-in for the Jimi class of the Jimi image library, written from its caller (SheetUtils).
 * Reading and writing are handed on to javax.imageio (which reads TIFF since Java 9); the format
 * to write is taken from the file name's suffix.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class Jimi {

    /** The image in the file, fully loaded, or null when it can't be read. */
    public static Image getImage(String filename) {
        try {
            return ImageIO.read(new File(filename));
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the image that source produces to filename, in the format its suffix names. */
    public static void putImage(ImageProducer source, String filename) throws JimiException {
        String format = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        BufferedImage image = new ImageCollector().collect(source);
        try {
            if (!ImageIO.write(image, format, new File(filename))) {
                throw new JimiException("No writer for format " + format);
            }
        } catch (IOException e) {
            throw new JimiException("Could not write " + filename, e);
        }
    }

    /** Gathers the pixels that a producer sends into a BufferedImage. */
    private static final class ImageCollector implements ImageConsumer {

        private BufferedImage image;
        private int status = -1;

        synchronized BufferedImage collect(ImageProducer source) throws JimiException {
            source.startProduction(this);
            try {
                while (status < 0) {
                    wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                source.removeConsumer(this);
            }
            if (status != STATICIMAGEDONE && status != SINGLEFRAMEDONE || image == null) {
                throw new JimiException("Image production failed");
            }
            return image;
        }

        public void setDimensions(int width, int height) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }

        public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    image.setRGB(x + col, y + row, model.getRGB(pixels[off + row * scansize + col] & 0xff));
                }
            }
        }

        public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    image.setRGB(x + col, y + row, model.getRGB(pixels[off + row * scansize + col]));
                }
            }
        }

        public synchronized void imageComplete(int imageStatus) {
            status = imageStatus;
            notifyAll();
        }

        public void setProperties(Hashtable<?, ?> props) {
        }

        public void setColorModel(ColorModel model) {
        }

        public void setHints(int hintflags) {
        }
    }
}
