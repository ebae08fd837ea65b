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
    }
}
