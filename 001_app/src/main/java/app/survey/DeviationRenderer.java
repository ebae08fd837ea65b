package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import org.apache.log4j.Logger;

/**
 * Draws a deviation indicator made of a rotated arrow and/or a colored box.
 * Subclasses draw the arrow itself.
 */
public abstract class DeviationRenderer {
    private static final Logger log = Logger.getLogger(DeviationRenderer.class);
    private ProfileSettings options;

    static {
        new Dimension(40, 40);
    }

    public DeviationRenderer(ProfileSettings options) {
        this.options = options;
    }

    /**
     * Der Arrow kann sich drehen und die Farbe sich ändern.
     */
    public final void drawIndicator(Graphics2D g2, Dimension size, StatValue a, StatValue b) {

        // Nothing is drawn when either value is missing.
        if (a == null || b == null) {
            return;
        }

        g2.setRenderingHints(GuiConstants.getRenderingHints());

        // rotation step between neighbouring values, spanning a quarter turn
        double w = -(Math.PI / 2);
        // Step angle is a quarter turn divided by getScaleDefault() - 1. For example, getScaleDefault() of 5
        // gives -π/8 per step. Negative angles turn counterclockwise in Java2D's y-down space.
        double dw = w / (a.getScaleDefault() - 1d);
        double nw = a.computeRoundedDeviation(b.getMinimum()) * dw;
        double m = a.computeRelativeDeviation(b.getMinimum());

        Rectangle rarrow = null;
        Rectangle rcolor = null;

        // With both arrow and color, they sit in the left and right cells. A single element goes
        // in the centre cell.
        if (options.getBoolean(ReportSetting.INDI_DRAW_ARROW)) {
            if (options.getBoolean(ReportSetting.INDI_DRAW_COLOR)) {
                rarrow = centerSquare(createCellRect(0, size));
                rcolor = centerSquare(createCellRect(1, size));
            } else {
                rarrow = centerSquare(createCellRect(2, size));
            }
        } else {
            rcolor = centerSquare(createCellRect(2, size));
        }

        if (options.getBoolean(ReportSetting.INDI_DRAW_COLOR)) {
            int red = 255;
            int green = 255;

            // Scales from yellow at m = 0 to green at m = 1 and red at m = -1. For example, m =
            // 0.5 gives red 128, green 255.
            if (m >= 0) {
                red = 255 - (int) (255 * m);
            } else {
                green = 255 - (int) -(255 * m);
            }

            log.debug("RED:" + red + " GREEN:" + green + " BLUE" + 0 +
                      "| relDeviation:" + m);

            Color backup = g2.getColor();
            g2.setColor(new Color(red, green, 0));
            g2.fillRect(rcolor.x, rcolor.y, rcolor.width, rcolor.height);
            g2.setColor(backup); // reset
        }

        if (options.getBoolean(ReportSetting.INDI_DRAW_ARROW)) {
            AffineTransform backupTransform = g2.getTransform();
            g2.rotate(nw, rarrow.getCenterX(), rarrow.getCenterY());
            drawArrow(g2, rarrow);
            g2.setTransform(backupTransform); // reset
        }
    }

    protected abstract void drawArrow(Graphics2D g2, Rectangle arrow);

    /**
     * Each cell is 30% of the width and 90% of the height, with a 5% top margin. A 40x40 size
     * gives 12x36 at y 2, with x 3 for cell 0, 25 for cell 1 and 14 for cell 2. Any other cell
     * number leaves x at 0.
     */
    private static Rectangle createCellRect(int cell, Dimension size) {
        // cell 0 is left, 1 is right, 2 is centered
        double x = 0;
        double y;
        double width = 0.3 * size.width;
        double height = size.height;

        height -= 0.1 * size.height;
        y = 0.05 * size.height;

        switch (cell) {
            case 0: {
                x = 0.075 * size.width;
                break;
            }
            case 1: {
                x = size.width - 0.075 * size.width - width;
                break;
            }
            case 2: {
                x = size.width / 2.0 - width / 2.0;
                break;
            }
        }

        return new Rectangle((int) x, (int) y, (int) width, (int) height);
    }

    /**
     * Example: a 12x36 box gives a 12x12 square shifted down by 12.
     */
    private static Rectangle centerSquare(Rectangle r) {
        // the smaller side gives a square centered in the box
        boolean liveW = (r.width > r.height);

        int z = liveW ? r.height : r.width;

        int x = 0;
        int y = 0;

        if (liveW) {
            x = (int) ((r.width / 2d) - (z / 2d));
        } else {
            y = (int) ((r.height / 2d) - (z / 2d));
        }

        return new Rectangle(x + r.x, y + r.y, z, z);
    }

}
