/*
 * Stand-in for the Rotate filter of the Jimi image library, written from its caller (SheetUtils):
 * an image filter that turns the image clockwise by the given degrees. It buffers the image and
 * hands the turn on to java.awt.image.AffineTransformOp.
 */
package com.sun.jimi.core.filters;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class Rotate extends ImageFilter {

    private final double degrees;
    private BufferedImage buffer;

    public Rotate(double degrees) {
        this.degrees = degrees;
    }

    public void setDimensions(int width, int height) {
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void setColorModel(ColorModel model) {
    }

    public void setHints(int hints) {
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                buffer.setRGB(x + col, y + row, model.getRGB(pixels[off + row * scansize + col] & 0xff));
            }
        }
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                buffer.setRGB(x + col, y + row, model.getRGB(pixels[off + row * scansize + col]));
            }
        }
    }

    public void imageComplete(int status) {
        if (status == IMAGEERROR || status == IMAGEABORTED || buffer == null) {
            consumer.imageComplete(status);
            return;
        }
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        double radians = Math.toRadians(degrees);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        int newWidth = (int) Math.round(w * cos + h * sin);
        int newHeight = (int) Math.round(w * sin + h * cos);

        AffineTransform turn = new AffineTransform();
        turn.translate(newWidth / 2.0, newHeight / 2.0);
        turn.rotate(radians);
        turn.translate(-w / 2.0, -h / 2.0);
        BufferedImage turned = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
        new AffineTransformOp(turn, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(buffer, turned);

        int[] pixels = turned.getRGB(0, 0, newWidth, newHeight, null, 0, newWidth);
        consumer.setDimensions(newWidth, newHeight);
        consumer.setColorModel(ColorModel.getRGBdefault());
        consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | SINGLEFRAME);
        consumer.setPixels(0, 0, newWidth, newHeight, ColorModel.getRGBdefault(), pixels, 0, newWidth);
        consumer.imageComplete(status);
    }
}
