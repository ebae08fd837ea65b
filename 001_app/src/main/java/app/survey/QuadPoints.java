/*
 * Holds the four corner points of a quadrilateral, with public bounds, a sort key and grid
 * coordinates. Width and height are the spans of the corners' x and y values, and both are 0 until
 * all four corners are set. Instances are ordered by sortKey.
 */
package app.survey;

import java.awt.Point;

public final class QuadPoints
    implements Comparable
{

    /**
     * The arguments set only the grid position; the corners stay null and sortKey starts at 0.
     */
    public QuadPoints(int gMinX, int gMinY)
    {
        gridX = gMinX;
        gridY = gMinY;
        // bounds start inverted so the first point sets them
        minX = 0x7fffffff;
        minY = 0x7fffffff;
        // 0x80000000 is Integer.MIN_VALUE, the counterpart of 0x7fffffff as Integer.MAX_VALUE
        // above.
        maxX = 0x80000000;
        maxY = 0x80000000;
    }

    /**
     * The comparison is strict, so equal maxX values give false.
     */
    public final boolean hasGreaterMaxX(QuadPoints other)
    {
        if(maxX > other.maxX)
            return true;
        else
            return false;
    }

    /**
     * Uses the extreme x values of all four corners, so a tilted shape gives its bounding width;
     * e.g. x values 10, 12, 50 and 48 give 40.
     */
    public final int getWidth()
    {
        if(topLeft != null && topRight != null && botLeft != null && botRight != null)
        {
            int l = minOf(topLeft.x, botLeft.x, topRight.x, botRight.x);
            int r = maxOf(topLeft.x, botLeft.x, topRight.x, botRight.x);
            return r - l;
        } else
        {
            return 0;
        }
    }

    private static int minOf(int a, int b, int c, int d)
    {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    private static int maxOf(int a, int b, int c, int d)
    {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    public final int getHeight()
    {
        if(topLeft != null && topRight != null && botLeft != null && botRight != null)
        {
            int t = minOf(topLeft.y, botLeft.y, topRight.y, botRight.y);
            int b = maxOf(topLeft.y, botLeft.y, topRight.y, botRight.y);
            return b - t;
        } else
        {
            return 0;
        }
    }

    @Override
    public final String toString()
    {
        return "topleft = " + topLeft + "; topRight = " + topRight + "; botLeft = " + botLeft + "; botRight = " + botRight;
    }

    /**
     * Orders by ascending sortKey, and equal keys compare as 0.
     */
    @Override
    public final int compareTo(Object o)
    {
        QuadPoints other = (QuadPoints)o;
        return sortKey - other.sortKey;
    }

    Point topLeft;
    Point topRight;
    Point botLeft;
    Point botRight;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int sortKey;
    int gridX;
    int gridY;
}
