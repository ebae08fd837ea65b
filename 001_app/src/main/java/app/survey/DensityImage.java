package app.survey;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A scanned black-and-white page held as one bit per pixel, with its share of black pixels.
 */
public final class DensityImage {

    private final int width;

    private final int height;

    /** Row by row, bit x of row y at index y * width + x. */
    private final long[] bits;

    private final long blackCount;

    /**
     * Reads the image file and reports the loading progress to the recognizer, from progressFrom to
     * progressTo percent.
     *
     * @throws NotMonochromeException when a pixel is neither black nor white
     * @throws AppException when the file can't be read as an image
     */
    public DensityImage(String path, int progressFrom, int progressTo, PageRecognizer recognizer)
            throws AppException {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(path));
        } catch (IOException e) {
            throw new AppException(e);
        }
        if (image == null) {
            throw new AppException("No image reader for " + path);
        }
        width = image.getWidth();
        height = image.getHeight();
        bits = new long[(int) (((long) width * height + 63) / 64)];
        int[] row = new int[width];
        long black = 0;
        int lastPercent = -1;
        for (int y = 0; y < height; y++) {
            image.getRGB(0, y, width, 1, row, 0, width);
            for (int x = 0; x < width; x++) {
                int rgb = row[x] & 0xFFFFFF;
                if (rgb == 0) {
                    long index = (long) y * width + x;
                    bits[(int) (index >> 6)] |= 1L << (index & 63);
                    black++;
                } else if (rgb != 0xFFFFFF) {
                    throw new NotMonochromeException(path);
                }
            }
            int percent = progressFrom + (progressTo - progressFrom) * (y + 1) / height;
            if (recognizer != null && percent != lastPercent) {
                recognizer.reportLoading(percent);
                lastPercent = percent;
            }
        }
        blackCount = black;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** False outside the image. */
    public boolean isBlackPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return false;
        }
        long index = (long) y * width + x;
        return (bits[(int) (index >> 6)] & (1L << (index & 63))) != 0;
    }

    /** The share of black pixels, 0 to 1. */
    public double getBlackDensity() {
        return width * height == 0 ? 0 : (double) blackCount / ((double) width * height);
    }
}
