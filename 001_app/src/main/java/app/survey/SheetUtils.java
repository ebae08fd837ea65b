/*
 * Static helpers for scanned sheets. RecognizedData is stored with Java serialization, and page
 * images are loaded, scaled and rotated through Jimi into PNG files named per paper file and
 * rotation. Other helpers count black DensityImage pixels inside polygons and rectangles, and take
 * apart composite external Fach IDs. Shared state is only the file filters and an SVM model loaded
 * on first use.
 */
package app.survey;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.component.AspectScaler;
import com.sun.jimi.core.filters.Rotate;
import com.sun.jimi.core.util.GraphicsUtils;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libsvm.svm;
import libsvm.svm_model;

import org.apache.log4j.Logger;

/**
 * helpers for scanned sheets: recognized data, page images and Fach IDs
 *
 */
public class SheetUtils {
    private static final Logger LOG = Logger.getLogger(SheetUtils.class);
    /**
     * Four decimal places, so 0.5 formats as "0.5000".
     */
    public static DecimalFormat scoreFormat = new DecimalFormat("0.0000");
    public static final FilenameFilter pngFilter = new TiffFileFilter();
    public static final FilenameFilter dataFilter = new RecFileFilter();
    /**
     * Set on the first successful getSvmModel call and reused afterwards. It stays null while
     * loading fails.
     */
    private static svm_model svmModel;

    static {
        // the remaining file filters are created when the class loads
        new XmlFileFilter();
        new PngFileFilter();
    }

    /**
     * Writes d with Java serialization; loadRecognizedData reads the same format back.
     */
    public static void saveRecognizedData(File file, RecognizedData d) throws IOException {
        ObjectOutputStream ostrm = new ObjectOutputStream(new FileOutputStream(file));
        ostrm.writeObject(d);
        ostrm.close();
    }

    /**
     * Logs and returns null on I/O or class-resolution errors. The file stream is closed in
     * finally. A stored object of another type fails the cast with ClassCastException, which is
     * not caught here.
     */
    public static RecognizedData loadRecognizedData(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);
            try {
                ObjectInputStream istrm = new ObjectInputStream(fin);
                Object data = istrm.readObject();
                return (RecognizedData) data;
            } finally {
                fin.close();
            }
        } catch (IOException error) {
            LOG.error("loading " + file, error);
        } catch (ClassNotFoundException error) {
            LOG.error("loading " + file, error);
        }
        return null;
    }

    public static Image loadImage(File file) {
        Image image = Jimi.getImage(file.getAbsolutePath());
        // Blocks until Jimi has finished loading, so the width and height are known to callers.
        GraphicsUtils.waitForImage(image);
        return image;
    }

    /**
     * The name is base name + "_180_" or "_0_" + suffix + ".png". For base name p7, rotated,
     * suffix sm, that gives p7_180_sm.png. Only the File object is built; with deleteOnExit it is
     * also registered for removal at JVM exit.
     */
    private static File buildImageFile(
            File folder,
            File paperFile,
            boolean rotated,
            String suffix,
            boolean deleteOnExit) {
        String rot = rotated ? "_180_" : "_0_";
        String name = FileSelector.getBaseName(paperFile) + rot + suffix + ".png";
        File imageFile = new File(folder, name);
        if (deleteOnExit) {
            imageFile.deleteOnExit();
        }
        return imageFile;
    }

    public static File getSmallImageFile(File folder, File paperFile, boolean rotated, boolean deleteOnExit) {
        return buildImageFile(folder, paperFile, rotated, "sm", deleteOnExit);
    }

    public static File getLargeImageFile(File folder, File paperFile, boolean rotated, boolean deleteOnExit) {
        return buildImageFile(folder, paperFile, rotated, "lg", deleteOnExit);
    }

    public static File getNormalizedImageFile(File folder, File paperFile, boolean rotated, boolean deleteOnFinish) {
        return buildImageFile(folder, paperFile, rotated, "nz", deleteOnFinish);
    }

    /**
     * Returns at once if pngFile exists, so an existing PNG is reused even if scale differs.
     * Otherwise it scales both sides with int truncation (2480x3508 at 0.25 gives 620x877) and
     * rotates 180 degrees when recResults marks the sheet rotated. JimiException is rethrown as
     * IOException.
     */
    public static void writeScaledImage(File tiffFile, File pngFile, double scale, RecognizedData recResults)
            throws IOException {
        if (pngFile.exists()) {
            LOG.debug("PNG exists, not creating");
            return;
        }
        long start = 0;
        if (LOG.isDebugEnabled()) {
            start = System.currentTimeMillis();
        }
        boolean rotated = recResults.isRotated();
        Image source0 = Jimi.getImage(tiffFile.getAbsolutePath());
        GraphicsUtils.waitForImage(source0);
        double width = (double) source0.getWidth(null);
        double height = (double) source0.getHeight(null);

        ImageProducer source1 = source0.getSource();
        AspectScaler scaler = new AspectScaler((int) (width * scale), (int) (height * scale));
        FilteredImageSource scalingImage = new FilteredImageSource(source1, scaler);

        Rotate brightener = new Rotate(rotated ? 180.0 : 0.0);
        FilteredImageSource brightImage = new FilteredImageSource(scalingImage, brightener);

        try {
            Jimi.putImage(brightImage, pngFile.getAbsolutePath());
        } catch (JimiException error) {
            throw new IOException(error.toString());
        }
        if (LOG.isDebugEnabled()) {
            long end = System.currentTimeMillis();
            LOG.debug(tiffFile.getName() + "/" + scale + ": " + (end - start) + "ms");
        }
    }

    /**
     * Same count as countPolygonPixels, but checks the threshold after each finished column and
     * stops as soon as minCount is reached. With gridMinX > gridMaxX it returns false even for
     * minCount 0, because the check sits inside the column loop.
     */
    public static boolean hasEnoughPolygonPixels(
            int gridMinX,
            int gridMaxX,
            int gridMinY,
            int gridMaxY,
            DensityImage img,
            int minCount,
            Polygon poly) {
        int polygonPixels = 0;
        for (int x = gridMinX; x <= gridMaxX; x++) {
            for (int y = gridMinY; y <= gridMaxY; y++) {
                if (poly.contains(x, y) && img.isBlackPixel(x, y)) {
                    polygonPixels++;
                }
            }
            if (polygonPixels >= minCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both max bounds are inclusive, so the grid spans (gridMaxX-gridMinX+1) by
     * (gridMaxY-gridMinY+1) pixels.
     */
    public static int countPolygonPixels(
            int gridMinX,
            int gridMaxX,
            int gridMinY,
            int gridMaxY,
            DensityImage img,
            Polygon poly) {
        int polygonPixels = 0;
        for (int x = gridMinX; x <= gridMaxX; x++) {
            for (int y = gridMinY; y <= gridMaxY; y++) {
                if (poly.contains(x, y) && img.isBlackPixel(x, y)) {
                    polygonPixels++;
                }
            }
        }
        return polygonPixels;
    }

    /**
     * Measures the fill of the polygon's bounding box, not of the polygon itself.
     */
    static double polygonFillRatio(Point[] polygon, DensityImage image) {
        Rectangle box = boundingBox(polygon, image);
        return rectangleFillRatio(box, image);
    }

    /**
     * Fraction of black pixels in rect, scanning x from rect.x to rect.x+width-1 and y likewise. A
     * 10x4 box with 8 black pixels gives 0.2; a zero-area box gives 0/0.0, which is NaN.
     */
    public static double rectangleFillRatio(Rectangle rect, DensityImage img) {
        int count = 0;
        for (int x = 0; x < rect.width; x++) {
            for (int y = 0; y < rect.height; y++) {
                if (img.isBlackPixel(x + rect.x, y + rect.y)) {
                    count++;
                }
            }
        }
        return count / (((double) rect.width) * rect.height);
    }

    /**
     * Takes min and max over the points, clamps the maxima into the image, and raises all bounds
     * to at least 0. Width is maxX-minX, so points spanning x 10..20 give width 10 and a fill scan
     * of 10..19. An empty array leaves minX and minY at Integer.MAX_VALUE, giving negative width
     * and height.
     */
    public static Rectangle boundingBox(Point[] polygon, DensityImage image) {
        int maxX = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        for (Point pt : polygon) {
            if (pt.x > maxX) {
                maxX = pt.x;
            }
            if (pt.x < minX) {
                minX = pt.x;
            }
            if (pt.y > maxY) {
                maxY = pt.y;
            }
            if (pt.y < minY) {
                minY = pt.y;
            }
        }

        maxX = Math.min(maxX, image.getWidth() - 1);
        maxY = Math.min(maxY, image.getHeight() - 1);
        maxX = Math.max(maxX, 0);
        maxY = Math.max(maxY, 0);
        minX = Math.max(minX, 0);
        minY = Math.max(minY, 0);

        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public static boolean isStarred(String extFaId) {
        return extFaId.endsWith("*");
    }

    public static boolean hasColon(String extFaId) {
        return extFaId.contains(":");
    }

    public static boolean hasPlus(String extFaId) {
        return extFaId.contains("+");
    }

    /**
     * Cuts at the first "+", then at the first ":", then drops one trailing "*". So "A12+B3:1*"
     * gives "A12", and "A12*" also gives "A12".
     */
    public static String getBaseId(String extFaId) {
        String ret = extFaId;
        if (extFaId.contains("+")) {
            ret = ret.substring(0, ret.indexOf("+"));
        }
        if (ret.contains(":")) {
            ret = ret.substring(0, ret.indexOf(":"));
        }
        if (ret.endsWith("*")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * returns the ID to display for 2nd degree Fach IDs.
     *
     * @param extFaId the external Fach ID
     * @return the 2nd degree ID or null, if there is no 2nd degree component in this Fach ID
     */
    public static String getAddedId(String extFaId) {
        // For example, "A12+B3:1" gives "B3" and "A12+B3*" gives "B3".
        if (extFaId.contains("+")) {
            String ret = extFaId;
            ret = ret.substring(ret.indexOf("+") + 1);
            if (ret.contains(":")) {
                ret = ret.substring(0, ret.indexOf(":"));
            }
            if (ret.endsWith("*")) {
                ret = ret.substring(0, ret.length() - 1);
            }
            return ret;
        }
        return null;
    }

    /**
     * returns true, if the given extFaId (external Fach ID)
     * is "selectable", i.e. allows a user to set its value.
     * The result depends on the layout in use: with the quest layout of the KLAUS exam sheets,
     * the quest IDs and free question IDs are never selectable.
     *
     * @param extFaId the extId of the Fach to check
     * @return true, if the given extFaId refers to a selectable fach
     */
    public static boolean isSelectableId(String extFaId, RecognizedData recData) {
        // Outside KLAUS mode an ID is selectable if it ends in "*" or in ":0", since && binds
        // before ||. So "X*" and "X:0" are true, while "X:1" and "X" are false. recData is only
        // read in KLAUS mode.
        if (!Initializer.isKlaus()) {
            return extFaId.endsWith("*") || extFaId.contains(":") && extFaId.endsWith(":0");
        } else {
            if ("permuQuest".equals(extFaId)) {
                return false;
            }
            if ("dozentQuest".equals(extFaId)) {
                return false;
            }
            if ("tutorQuest".equals(extFaId)) {
                return false;
            }
            // Colon IDs are selectable only when they end in ":0", and the free-question check is
            // skipped for them.
            if (extFaId.contains(":")) {
                return extFaId.endsWith(":0");
            }
            if (recData.isFreeQId(extFaId)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * clamps x to the range [0,max] (inclusive).
     *
     * @param x   number to clamp
     * @param min not used, the lower bound is always 0
     * @param max maximum bound
     * @return 0 (if x < 0), max (if x > max) or x otherwise
     */
    public static int clamp(int x, int min, int max) {
        return x < 0 ? 0 : x > max ? max : x;
    }

    /**
     * svm_load_model takes a file path, so the classpath resource svm.model, looked up relative to
     * Stuff, is first copied to a temp file in 1 KB chunks. The model is then loaded and the temp
     * file deleted. On I/O or number-format errors it logs and returns null, and the next call
     * tries again.
     */
    public static svm_model getSvmModel() {
        if (svmModel == null) {
            try {
                File model = Initializer.createTempFile("surveyapp-svm", ".txt", true);
                InputStream in2 = Stuff.class.getResourceAsStream("svm.model");
                FileOutputStream out2 = new FileOutputStream(model);
                byte[] buf = new byte[1024];
                int read;
                while ((read = in2.read(buf)) >= 0) {
                    out2.write(buf, 0, read);
                }
                in2.close();
                out2.close();
                svmModel = svm.svm_load_model(model.getAbsolutePath());
                model.delete();
            } catch (IOException error) {
                LOG.error("could not create svm model", error);
            } catch (NumberFormatException error) {
                LOG.error("could not create svm model", error);
            }
        }
        return svmModel;
    }

    /**
     * Splits "key:number" and appends the number to that key's list, creating the list on first
     * use. "F3:2" then "F3:5" gives {"F3": [2, 5]}. An ID without ":" throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static void addToGroupedList(String compositeId, HashMap<String, List<Integer>> xlets) {
        String[] parts = compositeId.split(":");
        List<Integer> xlet = xlets.get(parts[0]);
        if (xlet == null) {
            xlet = new ArrayList<Integer>();
            xlets.put(parts[0], xlet);
        }
        xlet.add(new Integer(parts[1]));
    }

}
