package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.Vector;

/**
 * Frequency chart with one circle per answer instead of a bar. The area of a circle is
 * proportional to the count of its answer, the largest count filling the column; the count is
 * printed above its circle and the answer labels below, as in the bar histogram.
 */
public final class CircleHistogramRenderer extends HistogramPainter {

    public CircleHistogramRenderer(ProfileSettings settings) {
        super(settings);
    }

    @Override
    public final void drawChart(Graphics2D graphics, Dimension dim, ScoreStatistics stats,
            ScoreStatistics primaryFork, ScoreStatistics secondaryFork, ScoreStatistics tertiaryFork,
            ScoreStatistics quaternaryFork, ScoreStatistics quinaryFork) {
        graphics.setRenderingHints(GuiConstants.getRenderingHints());
        graphics.setFont(plainFont);
        FontMetrics fm = graphics.getFontMetrics();
        List counts = stats.getCounts();
        List labels = stats.getAnswers();
        int cols = counts.size();
        if (cols == 0) {
            return;
        }
        double columnWidth = dim.getWidth() / cols;
        Vector centers = new Vector(cols);
        for (int i = 0; i < cols; i++) {
            centers.add(Integer.valueOf((int) (i * columnWidth + columnWidth / 2.0)));
        }
        int labelRows = computeRows(centers, fm, labels, dim.width);
        int bottom = dim.height - labelRows * (fm.getHeight() + 3);
        // room for the mean below the labels, as in the bar histogram
        if (dataset.getBoolean(ReportSetting.DRAW_PRIMARY_FORK)) {
            bottom -= 28;
        }

        double max = 0;
        for (int i = 0; i < cols; i++) {
            max = Math.max(max, ((Number) counts.get(i)).doubleValue());
        }
        // The count line takes one text line above the circles.
        int top = fm.getHeight();
        int maxDiameter = (int) Math.min(columnWidth - 4, bottom - top - 4);
        int middle = top + (bottom - top) / 2;
        Color fill = dataset.getColor(ReportSetting.DETAIL_FILL_COLOR);
        for (int i = 0; i < cols; i++) {
            Number count = (Number) counts.get(i);
            int x = ((Integer) centers.get(i)).intValue();
            int diameter = 0;
            if (max > 0 && count.doubleValue() > 0) {
                diameter = Math.max(2, (int) Math.round(maxDiameter * Math.sqrt(count.doubleValue() / max)));
                graphics.setColor(fill);
                graphics.fillOval(x - diameter / 2, middle - diameter / 2, diameter, diameter);
                graphics.setColor(Color.darkGray);
                graphics.drawOval(x - diameter / 2, middle - diameter / 2, diameter, diameter);
            }
            String text = String.valueOf(count);
            graphics.setColor(Color.black);
            graphics.drawString(text, x - fm.stringWidth(text) / 2, middle - diameter / 2 - fm.getDescent() - 1);
        }
        paintLabels(graphics, dim, stats, labels, centers, bottom);
        // the mean as a line with its value (and the spread as a fork), as the bar histogram draws it
        if (dataset.getBoolean(ReportSetting.DRAW_PRIMARY_FORK)) {
            Color col = dataset.getColor(ReportSetting.PRIMARY_FORK_COLOR);
            double[] scores = stats.getHistogram();
            List weights = stats.getWeights();
            int left = ((Integer) centers.get(0)).intValue();
            int right = ((Integer) centers.get(cols - 1)).intValue();
            drawMeanLine(graphics, col, col, left, bottom + 6 + fm.getAscent(), right - left, 25,
                    ((Integer) weights.get(0)).intValue(), ((Integer) weights.get(weights.size() - 1)).intValue(), scores, true,
                    right, scores[0] / stats.getMean(), scores[1] / stats.getMean(), dataset.getBoolean(ReportSetting.DRAW_FORK_STDDEV));
        }
    }
}
