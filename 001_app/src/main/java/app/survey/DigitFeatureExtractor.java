package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

import libsvm.svm_node;

/**
 * Turns the ink weights of one scanned digit box into the feature vector of the digit classifier
 * (svm.model beside Stuff) and into the PNG image that the correction views show.
 * <p>
 * The ink is cut to its bounding box, scaled so that its longer side fills a square grid of
 * {@link #GRID} cells and centred; each cell holds the mean ink of the pixels that fall into it,
 * from 0 (paper) to 1 (full ink). Feature i+1 is cell i, row by row.
 */
public final class DigitFeatureExtractor {

    /** Cells per side of the normalised grid. */
    public static final int GRID = 16;

    private final File file;

    /** Ink weight 0..255, indexed [x][y]. */
    private final int[][] pixels;

    private double[] features;

    /**
     * pixels has one cell of margin around the width x height window, as RecognizedData builds it.
     */
    public DigitFeatureExtractor(RecognizedData owner, File file, int width, int height, int[][] pixels) {
        this.file = file;
        this.pixels = pixels;
    }

    /**
     * Writes the digit as a grey image (ink dark on white) to the file given in the constructor.
     */
    public DigitFeatureExtractor render() throws IOException {
        int w = pixels.length;
        int h = w == 0 ? 0 : pixels[0].length;
        BufferedImage image = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int grey = 255 - Math.min(255, Math.max(0, pixels[x][y]));
                image.getRaster().setSample(x, y, 0, grey);
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ImageIO.write(image, "png", file);
        return this;
    }

    public File getFile() {
        return file;
    }

    /**
     * The features in the form that libsvm's predict calls take.
     */
    public svm_node[] computeFeatures() {
        double[] values = getFeatureValues();
        svm_node[] nodes = new svm_node[values.length];
        for (int i = 0; i < values.length; i++) {
            nodes[i] = new svm_node();
            nodes[i].index = i + 1;
            nodes[i].value = values[i];
        }
        return nodes;
    }

    /**
     * One line in libsvm's training format: the class key, then index:value for every feature that
     * is not 0.
     */
    public String formatLine(ClassifiedDigit digit) {
        String label = digit == null || digit.getKey() == null ? "-1" : digit.getKey();
        StringBuilder line = new StringBuilder(label);
        double[] values = getFeatureValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != 0) {
                line.append(' ').append(i + 1).append(':').append(String.format(Locale.US, "%.4f", values[i]));
            }
        }
        return line.append('\n').toString();
    }

    private double[] getFeatureValues() {
        if (features == null) {
            features = computeGrid();
        }
        return features;
    }

    private double[] computeGrid() {
        double[] cells = new double[GRID * GRID];
        int w = pixels.length;
        int h = w == 0 ? 0 : pixels[0].length;
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (pixels[x][y] > 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return cells;
        }
        int boxW = maxX - minX + 1;
        int boxH = maxY - minY + 1;
        double scale = (double) GRID / Math.max(boxW, boxH);
        double offX = (GRID - boxW * scale) / 2;
        double offY = (GRID - boxH * scale) / 2;
        for (int cy = 0; cy < GRID; cy++) {
            int[] ys = sourceRange(cy, offY, scale, boxH);
            for (int cx = 0; cx < GRID; cx++) {
                int[] xs = sourceRange(cx, offX, scale, boxW);
                if (xs == null || ys == null) {
                    continue;
                }
                double sum = 0;
                for (int x = xs[0]; x < xs[1]; x++) {
                    for (int y = ys[0]; y < ys[1]; y++) {
                        sum += Math.min(255, pixels[minX + x][minY + y]) / 255.0;
                    }
                }
                cells[cy * GRID + cx] = sum / ((xs[1] - xs[0]) * (ys[1] - ys[0]));
            }
        }
        return cells;
    }

    /**
     * The source pixels (relative to the ink box, end exclusive) that grid cell i covers, at least
     * one; null for a cell outside the box.
     */
    private static int[] sourceRange(int i, double offset, double scale, int length) {
        double from = (i - offset) / scale;
        double to = (i + 1 - offset) / scale;
        if (to <= 0 || from >= length) {
            return null;
        }
        int start = (int) Math.floor(Math.max(0, from));
        int end = Math.max(start + 1, (int) Math.ceil(Math.min(length, to)));
        return new int[] {start, Math.min(end, length)};
    }
}
