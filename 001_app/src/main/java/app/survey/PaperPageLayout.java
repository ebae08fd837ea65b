/*
 * Contract for paper page layouts: transforming points, laying out selected points inside a
 * selection box, and exposing margins, pages and items.
 */
package app.survey;

import de.talvano.zensus.paper.DoubleRectangle;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public interface PaperPageLayout {

    Point2D transformPoint(double pointX, double pointY, Point2D coordinates);

    void layoutPoints(DoubleRectangle selectionBox, Point[] selectedPoints);

    double[] getMargins();
    ArrayList getPageList();
    ArrayList getItemList();
}
