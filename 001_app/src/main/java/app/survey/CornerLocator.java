/*
 * Finds four corner marks on a scanned page given through setImage, which must be called before
 * locateCorners; that call fills the four points the getters return. For each corner it labels the
 * connected black pixels in a window at that page corner and gathers them into QuadPoints blobs
 * with pixel counts and extreme points. It then drops blobs that are too small, too elongated or
 * too large, and picks the last blob after sorting or, under a size and position test, the one
 * before it. The static labeling and blob helpers also serve sumLargestBlobs, which totals the
 * enclosed non-black regions of a rectangle.
 */
package app.survey;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CornerLocator {

    private static Logger LOGGER = Logger.getLogger(CornerLocator.class);

    /**
     * Fraction of the page height used for each corner window; findCorner takes the window width
     * as 0.13 of the page width instead.
     */
    private static double CORNER_SIZE_RATIO = 0.12;

    /**
     * Corner points in page coordinates. Each is null until locateCorners runs, and stays null for
     * any corner whose search found no blob.
     */
    private Point topLeft;

    private Point topRight;

    private Point bottomLeft;

    private Point bottomRight;

    private DensityImage image;

    public final void setImage(final DensityImage i) {
        this.image = i;
    }

    public final void locateCorners() {

        // corner ids: 0 = top left, 1 = top right, 2 = bottom left, 3 = bottom right
        this.topLeft = findCorner(0);
        this.topRight = findCorner(1);
        this.bottomLeft = findCorner(2);
        this.bottomRight = findCorner(3);

        LOGGER.debug("topLeft = " + this.topLeft
                + "; topRight = " + this.topRight
                + "; bottomLeft = " + this.bottomLeft
                + "; bottomRight = " + this.bottomRight);

    }

    private Point findCorner(final int cornerId) {

        final int w = this.image.getWidth();
        final int h = this.image.getHeight();
        // Window size: a 2000 by 2800 page gives 260 by 336 pixel windows, each placed flush in
        // one page corner.
        final int w3 = (int) (w * 0.13);
        final int h3 = (int) (h * CORNER_SIZE_RATIO);

        Rectangle r1;

        switch (cornerId) {

            case 0:
                r1 = new Rectangle(0, 0, w3, h3);
                break;

            case 1:
                r1 = new Rectangle(w - w3, 0, w3, h3);
                break;

            case 2:
                r1 = new Rectangle(0, h - h3, w3, h3);
                break;

            case 3:
                r1 = new Rectangle(w - w3, h - h3, w3, h3);
                break;

            default:
                throw new IllegalArgumentException("unknown cornerId");

        }

        LOGGER.debug("Rect:" + r1);

        final ArrayList blobs = findBlobs(r1);

        // The filters run in turn on the same list, removing in place: blobs under 300 pixels,
        // then elongated ones, then those with too large an area.
        removeSmallBlobs(blobs, 300);

        removeByAspectRatio(blobs, cornerId);

        removeByPixelCount(blobs, cornerId, w3, h3);

        // Returns null when every blob was filtered out, and locateCorners stores that null.
        if (blobs.size() < 1) {
            LOGGER.error("could not find corner " + cornerId);
            return null;
        }

        // After sorting, the last blob is taken as the biggest, and the next-to-last is the only
        // alternative considered.
        Collections.sort(blobs);

        QuadPoints chosen;

        chosen = (QuadPoints) blobs.remove(blobs.size() - 1);

        final QuadPoints biggest = chosen;

        if (cornerId == 3
                || cornerId == 1) {

            if (!blobs.isEmpty()) {
                final QuadPoints second =
                        (QuadPoints) blobs.remove(blobs.size() - 1);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(cornerId + " biggest = " + biggest.sortKey
                            + "; 2nd=" + second.sortKey
                            + "; neccFact=" + ((double) biggest.sortKey
                            / second.sortKey));
                }

                // Chooses the second when the biggest has less than 2.55 times its pixel count and
                // second.hasGreaterMaxX(biggest) holds. With 500 pixels against 1000, 1275 > 1000
                // qualifies, while 350 pixels give 892.5 and the biggest is kept.
                if ((2.55 * second.sortKey) > biggest.sortKey
                        && second.hasGreaterMaxX(biggest)) {

                    LOGGER.debug("Choosing second biggest. Corner " + cornerId);

                    chosen = second;
                }

            }

        } else {

            if (!blobs.isEmpty()) {
                final QuadPoints second =
                        (QuadPoints) blobs.remove(blobs.size() - 1);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(cornerId + " biggest = " + biggest.sortKey
                            + "; 2nd=" + second.sortKey
                            + "; neccFact=" + ((double) biggest.sortKey
                            / second.sortKey));
                }

                // Left corners use the mirrored test and switch to the second only when
                // biggest.hasGreaterMaxX(second) holds, with the same 2.55 size limit.
                if ((2.55 * second.sortKey) > biggest.sortKey
                        && biggest.hasGreaterMaxX(second)) {

                    LOGGER.debug("Choosing second biggest. Corner " + cornerId);
                    chosen = second;
                }

            }

        }

        Point result;

        switch (cornerId) {
            case 0:
                result = chosen.topLeft;
                break;
            case 1:
                result = chosen.topRight;
                break;
            case 2:
                result = chosen.botLeft;
                break;
            case 3:
                result = chosen.botRight;
                break;
            default:
                throw new IllegalArgumentException("unknown cornerId");
        }

        // Shifts from window to page coordinates by changing the blob's own Point object, which is
        // then returned.
        result.x = r1.x + result.x;
        result.y = r1.y + result.y;

        return result;
    }

    private static void removeByAspectRatio(final ArrayList blobs,
                                            final int cornerId) {

        for (final Iterator it = blobs.iterator(); it.hasNext(); ) {
            final QuadPoints qps = (QuadPoints) it.next();

            final double h = qps.getHeight();
            final double w = qps.getWidth();

            double hwRatio;

            if (h > w) {
                hwRatio = h / w;
            } else {
                hwRatio = w / h;
            }

            // Drops blobs whose larger of height and width exceeds 1.5 times the smaller, e.g. 30
            // by 50 gives 1.67 and is removed.
            if (hwRatio > 1.5) {
                LOGGER.debug("removing one with hwratio " + hwRatio
                        + "; corner=" + cornerId);
                it.remove();
            }

        }
    }

    private static void removeByPixelCount(final ArrayList blobs,
                                           final int cornerId,
                                           final int width, final int height) {

        // The limit is 7% of the window area, truncated: a 260 by 336 window gives 6115, so a blob
        // of 80 by 80 (6400) is removed.
        final int maxPixels2 =  (int) (0.07 * (width * height));

        for (final Iterator it = blobs.iterator(); it.hasNext(); ) {

            final QuadPoints qps = (QuadPoints) it.next();

            final int w = qps.getWidth();
            final int h = qps.getHeight();

            final int pixels = w * h;

            if (pixels > maxPixels2) {
                LOGGER.debug("removing one with pixels=" + pixels + " ("
                        + ">" + maxPixels2 + "; corner=" + cornerId);
                it.remove();
            }

        }
    }

    public final ArrayList findBlobs(final Rectangle r1) {
        return findBlobs(r1, this.image);
    }

    public static ArrayList findBlobs(final Rectangle r1,
                                      final DensityImage image) {

        // labelComponents may shrink r1 to the image bounds, and buildBlobs then uses the shrunken
        // size.
        final Object[] olo = labelComponents(r1, image, false);

        // for 'unlabeled' pixels, index = 0

        final int[][] labels = (int[][]) olo[0];
        final int index = ((Integer) olo[1]).intValue();

        return buildBlobs(labels, index, r1);

    }

    /**
     * Makes index blobs, where blob i gathers the pixels labeled i + 1. Blobs for labels merged
     * away or never issued, such as the last one, keep a count of 0 and null corner points.
     */
    public static ArrayList buildBlobs(final int[][] labels, final int index,
                                       final Rectangle r1) {

        final ArrayList blobs = new ArrayList();

        for (int i = 0; i < index; i++) {
            blobs.add(new QuadPoints(r1.width, r1.height));
        }

        for (int y = 0; y < r1.height; y++) {
            for (int x = 0; x < r1.width; x++) {

                final int label = labels[x][y];

                if (label > 0) {

                    final int labelIndex = label - 1;

                    final QuadPoints qps =
                            (QuadPoints) blobs.get(labelIndex);

                    qps.sortKey++;

                    if (qps.topLeft == null) {
                        qps.topLeft = new Point(x, y);
                        qps.topRight = new Point(x, y);
                        qps.botLeft = new Point(x, y);
                        qps.botRight = new Point(x, y);
                    }

                    // The four tests minimize x + y, x - y and y - x and maximize x + y, because
                    // the gridX and gridY terms stay constant during the scan. Strict comparisons
                    // keep the first pixel in row order on ties, e.g. (5,2) beats (3,4) for top
                    // left.
                    if ((x + y) < (qps.topLeft.x + qps.topLeft.y)) {
                        qps.topLeft.setLocation(x, y);
                    }

                    if ((x + (qps.gridY - y)) < (qps.botLeft.x
                            + (qps.gridY - qps.botLeft.y))) {
                        qps.botLeft.setLocation(x, y);
                    }

                    if (((qps.gridX - x) + y) < (qps.topRight.y
                            + (qps.gridX - qps.topRight.x))) {
                        qps.topRight.setLocation(x, y);
                    }

                    if ((x + y) > (qps.botRight.x + qps.botRight.y)) {
                        qps.botRight.setLocation(x, y);
                    }

                    qps.minX = Math.min(qps.minX, x);
                    qps.minY = Math.min(qps.minY, y);
                    qps.maxX = Math.max(qps.maxX, x);
                    qps.maxY = Math.max(qps.maxY, y);

                }

            }
        }

        return blobs;

    }

    /**
     * Labels 4-connected pixels in one row-major pass, looking only at the left and upper
     * neighbours; when those differ, the upper label is rewritten to the current one in all rows
     * scanned so far. r1 is clipped in place if it passes the right or bottom edge of the image,
     * so callers see the smaller rectangle.
     */
    public static Object[] labelComponents(final Rectangle r1,
                                           final DensityImage image,
                                           final boolean invert) {

        // connected black pixels (white ones if invert) get the same label; 0 = unlabeled

        if (r1.x + r1.width > image.getWidth()) {
            r1.width = image.getWidth() - r1.x;
        }

        if (r1.y + r1.height > image.getHeight()) {
            r1.height = image.getHeight() - r1.y;
        }

        final int[][] labels = new int[r1.width][r1.height];

        // Next label to issue. Labels start at 1, and the returned value is one past the last
        // label issued, with gaps wherever merges removed a label.
        int index = 1;

        for (int y = 0; y < r1.height; y++) {
            for (int x = 0; x < r1.width; x++) {

                if (!(invert ^ image.isBlackPixel(x + r1.x,
                        y + r1.y))) {
                    continue;
                }

                if (x > 0 && labels[x - 1][y] > 0) {

                    labels[x][y] = labels[x - 1][y];

                    // Both neighbours are labeled but with different labels, so they belong to one
                    // component and the upper label is merged into the current one.
                    if (y > 0 && labels[x][y - 1] != labels[x][y]
                            && labels[x][y - 1] > 0) {
                        mergeLabels(labels, labels[x][y - 1], labels[x][y], y);
                    }

                } else {
                    if (y > 0 && labels[x][y - 1] > 0) {
                        labels[x][y] = labels[x][y - 1];
                    } else {
                        labels[x][y] = index;
                        index++;
                    }
                }
            }
        }

        // Returns the label grid indexed [x][y] and the next unused label as an Integer.
        return new Object[] {labels, Integer.valueOf(index)};
    }

    /**
     * Labels the non-black pixels of r1, discards the components that touch any edge of the
     * rectangle, and returns the combined pixel count of the four largest remaining ones at most,
     * or 0 when none are left.
     */
    public static int sumLargestBlobs(final Rectangle r1,
                                      final DensityImage dif) {

        final Object[] olo = labelComponents(r1, dif, true);

        final int[][] labels = (int[][]) olo[0];
        final int index = ((Integer) olo[1]).intValue();

        final boolean[] edgeComp = new boolean[index];

        for (int i = 0; i < edgeComp.length; i++) {
            edgeComp[i] = false;
        }

        // Each labels[x] is one column, so its first and last entries are the top and bottom rows;
        // the next two loops mark the left and right columns.
        for (final int[] i : labels) {
            edgeComp[i[0]] = true;
            edgeComp[i[i.length - 1]] = true;
        }

        if (labels.length == 0) {

            LOGGER.debug("no white pixels found");

            return 0;
        }

        for (int i = 0; i < labels[0].length; i++) {
            edgeComp[labels[0][i]] = true;
        }

        for (int i = 0; i < labels[labels.length - 1].length; i++) {
            edgeComp[labels[labels.length - 1][i]] = true;
        }

        // Edge components are relabeled 0 over all rows, so buildBlobs ignores their pixels and
        // their blobs stay empty.
        for (int i = 1; i < edgeComp.length; i++) {
            if (edgeComp[i]) {
                mergeLabels(labels, i, 0, labels[0].length - 1);
            }
        }

        final ArrayList blobs = buildBlobs(labels, index, r1);

        Collections.sort(blobs);

        int pixels = 0;

        // Walks back from the end of the sorted list over four blobs at most, e.g. indices 9 down
        // to 6 of 10.
        for (int i = blobs.size() - 1;
             i >= 0 && i >= blobs.size() - 4;
             i--) {

            final QuadPoints qps = (QuadPoints) blobs.get(i);

            pixels += qps.sortKey;

        }

        LOGGER.isDebugEnabled();

        return pixels;

    }

    /**
     * removes all blobs with fewer pixels than the threshold
     */
    private static void removeSmallBlobs(final ArrayList blobs, final int threshold) {

        for (final Iterator it = blobs.iterator(); it.hasNext(); ) {
            final QuadPoints qps = (QuadPoints) it.next();

            if (qps.sortKey < threshold) {
                it.remove();
            }

        }

    }

    // relabels every pixel labeled 'from' to 'to' in rows 0..maxY
    private static void mergeLabels(final int[][] labels,
                                    final int from, final int to,
                                    final int maxY) {

        // Rows below maxY are left alone; during labeling those rows have not been reached yet and
        // are still 0.
        for (int j = 0; j <= maxY; j++) {

            for (int i = 0; i < labels.length; i++) {

                if (labels[i][j] != from) {
                    continue;
                }

                labels[i][j] = to;

            }

        }

    }

    public final Point getTopLeft() {
        return this.topLeft;
    }

    public final Point getTopRight() {
        return this.topRight;
    }

    public final Point getBottomRight() {
        return this.bottomRight;
    }

    public final Point getBottomLeft() {
        return this.bottomLeft;
    }

}
