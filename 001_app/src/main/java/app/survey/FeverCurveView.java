/*
 * Paints one table row of a profile chart for up to several series, reading colours, styles, fork
 * and value switches and the text size from the settings held in dataset. drawChart and
 * drawIndicatorChart pass the primary and secondary statistics of this row and of the neighbouring
 * rows to paintSeries, which places each value on a horizontal scale and draws lines, forks, marks
 * and numbers for it. A row's own statistic sets the scale for its neighbours' values as well.
 */
package app.survey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws one row of a profile line: each series' central value as a mark on the scale, with an
 * optional fork for its spread and half-way lines to the values of the rows above and below, so
 * that the rows of a table join into one curve. Series 0 is the primary value, series 1 the
 * comparison value; more series (a category overview) take the colours of
 * CATEGORY_PROFILE_COLORS.
 */
final class FeverCurveView extends ChartRenderer {

    private static final int MARK_SIZE = 8;

    FeverCurveView(ProfileSettings style) {
        super(style);
    }

    final void setStyle(ProfileSettings style) {
        setDataset(style);
    }

    @Override
    public final void drawChart(Graphics2D g, Dimension size, ScoreStatistics primary, ScoreStatistics secondary,
            ScoreStatistics previous, ScoreStatistics previousSecondary, ScoreStatistics next,
            ScoreStatistics nextSecondary) {
        paintSeries(g, size, new ScoreStatistics[] {primary, secondary},
                new ScoreStatistics[] {previous, previousSecondary}, new ScoreStatistics[] {next, nextSecondary});
    }

    /**
     * The indicator profile row: own value and comparison value with those of the neighbouring
     * indicators.
     */
    final void drawIndicatorChart(Graphics2D g, Dimension size, ScoreStatistics primary, ScoreStatistics secondary,
            ScoreStatistics previous, ScoreStatistics previousSecondary, ScoreStatistics next,
            ScoreStatistics nextSecondary) {
        drawChart(g, size, primary, secondary, previous, previousSecondary, next, nextSecondary);
    }

    /**
     * stats, previous and next hold one statistic per series, null where a row has no value.
     */
    final void paintSeries(Graphics2D g, Dimension size, ScoreStatistics[] stats, ScoreStatistics[] previous,
            ScoreStatistics[] next) {
        g.setRenderingHints(GuiConstants.getRenderingHints());
        double factor = textFactor();
        // The font grows with the text size factor, as do the marks and strokes below.
        g.setFont(plainFont.deriveFont((float) (plainFont.getSize2D() * factor)));
        int left = 10;
        int right = size.width - 10;
        int middle = size.height / 2;
        // The secondary series is drawn first, so the primary one lies on top.
        for (int i = stats.length - 1; i >= 0; i--) {
            ScoreStatistics stat = stats[i];
            if (!hasValue(stat)) {
                continue;
            }
            Color color = colorOf(i);
            ChartType type = styleOf(i);
            // The row's own first histogram value is its position; example: count 5 puts value 3
            // halfway between left and right.
            int x = xOf(stat, stat, left, right);
            Stroke oldStroke = g.getStroke();
            g.setColor(color);
            if (type != ChartType.POINT) {
                g.setStroke(strokeOf(type, factor));
                // Each neighbour line ends at the row edge, halfway between the two positions;
                // example: x 100 and previous 60 end at (80, 0). The adjoining row computes the
                // same midpoint for its own line, so the pieces meet into one curve.
                if (i < previous.length && hasValue(previous[i])) {
                    int prevX = xOf(stat, previous[i], left, right);
                    g.drawLine(x, middle, (x + prevX) / 2, 0);
                }
                if (i < next.length && hasValue(next[i])) {
                    int nextX = xOf(stat, next[i], left, right);
                    g.drawLine(x, middle, (x + nextX) / 2, size.height);
                }
                g.setStroke(oldStroke);
            }
            // The fork marks the spread from dev[0] and dev[1] (0 when the histogram has one
            // entry) in the upper quarter of the row; without a fork colour the series colour is
            // used, and the series colour is restored afterwards.
            if (isForkDrawn(i)) {
                Color forkColor = dataset.getColor(i == 0 ? ReportSetting.PRIMARY_FORK_COLOR : ReportSetting.SECONDARY_FORK_COLOR);
                double[] dev = stat.getHistogram();
                drawMeanLine(g, forkColor == null ? color : forkColor, color, left, middle - size.height / 4,
                        right - left, 0, 1, scaleMax(stat), dev, false, size.width, dev[0],
                        dev.length > 1 ? dev[1] : 0, true);
                g.setColor(color);
            }
            // Example: factor 1.5 gives a 12-pixel mark.
            int mark = (int) (MARK_SIZE * factor);
            if (type == ChartType.BAR) {
                // A bar runs from the left margin to the value and is kept at least one pixel
                // wide, so a value at the left edge still shows.
                g.fillRect(left, middle - mark / 2, Math.max(1, x - left), mark);
            } else {
                g.fillOval(x - mark / 2, middle - mark / 2, mark, mark);
            }
            if (isValueDrawn(i)) {
                String text = new DecimalFormat("#0.0#").format(stat.getHistogram()[0]);
                // The primary value is written above its mark, every other one below it, so the
                // two numbers do not overlap.
                int textY = i == 0 ? middle - mark : middle + mark + g.getFontMetrics().getAscent();
                g.drawString(text, x - g.getFontMetrics().stringWidth(text) / 2, textY);
            }
        }
    }

    private static boolean hasValue(ScoreStatistics stat) {
        // A null, missing or empty statistic is skipped as a whole, and a neighbour without value
        // gets no connecting line.
        return stat != null && !stat.isMissing() && stat.getHistogram() != null && stat.getHistogram().length > 0;
    }

    /**
     * The scale runs from 1 to the number of steps of the row's own statistic.
     */
    private static int scaleMax(ScoreStatistics stat) {
        // Counts of 0 or 1 still give the range 1 to 2, so the scale never shrinks to a single
        // point.
        return Math.max(2, stat.getCount());
    }

    private static int xOf(ScoreStatistics row, ScoreStatistics stat, int left, int right) {
        return (int) scale(left, right, stat.getHistogram()[0], 1, scaleMax(row));
    }

    private Color colorOf(int series) {
        Object colors = dataset.getValue(ReportSetting.CATEGORY_PROFILE_COLORS);
        // A colour list, as in a category overview, overrides the primary and secondary colours
        // for each series it covers; series beyond the list fall back to them.
        if (colors instanceof List && series < ((List) colors).size()) {
            return (Color) ((List) colors).get(series);
        }
        Color color = dataset.getColor(series == 0 ? ReportSetting.PROFILE_PRIMARY_LINE_COLOR
                : ReportSetting.PROFILE_SECONDARY_LINE_COLOR);
        if (color == null) {
            return series == 0 ? Color.BLACK : Color.GRAY;
        }
        return color;
    }

    private ChartType styleOf(int series) {
        ChartType type = dataset.getProfileStyle(series == 0 ? ReportSetting.PROFILE_PRIMARY_STYLE
                : ReportSetting.PROFILE_SECONDARY_STYLE);
        // Without a configured style a series is drawn as a line with neighbour connections.
        return type == null ? ChartType.LINE : type;
    }

    private boolean isForkDrawn(int series) {
        // Only series 0 and 1 have fork and value settings, so higher series never draw either.
        if (series > 1) {
            return false;
        }
        return dataset.getBoolean(series == 0 ? ReportSetting.DRAW_PRIMARY_FORK : ReportSetting.DRAW_SECONDARY_FORK);
    }

    private boolean isValueDrawn(int series) {
        if (series > 1) {
            return false;
        }
        return dataset.getBoolean(series == 0 ? ReportSetting.PROFILE_DRAW_PRIMARY_VALUE
                : ReportSetting.PROFILE_DRAW_SECONDARY_VALUE);
    }

    private double textFactor() {
        Double factor = dataset.getDouble(ReportSetting.PROFILE_TEXT_SIZE_FACTOR);
        // A missing, zero or negative factor falls back to 1.0, keeping fonts and marks at their
        // base size.
        return factor == null || factor.doubleValue() <= 0 ? 1.0 : factor.doubleValue();
    }

    private static Stroke strokeOf(ChartType type, double factor) {
        float width = (float) (2 * factor);
        if (type == ChartType.DOTTED_LINE) {
            // Example: factor 1 gives width 2 and dashes of 4 pixels on, 4 off.
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f,
                    new float[] {width * 2, width * 2}, 0f);
        }
        return new BasicStroke(width);
    }
}
