/*
 * Paints a chart in a Swing panel on every repaint. The renderer gets the panel's current size and
 * the x and y axes held by the scatter plot action.
 */
package app.survey;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class GraphPanel extends JPanel {
    private ChartRenderer renderer;
    private ScatterPlotAction data;

    GraphPanel(ScatterPlotAction data, ChartRenderer renderer) {
        this.data = data;
        this.renderer = renderer;
    }

    @Override
    protected final void paintComponent(Graphics graphics) {
        // Lets JPanel paint its background first, so the chart is drawn over a fresh surface
        // rather than leftovers.
        super.paintComponent(graphics);
        Graphics2D g2 = (Graphics2D) graphics;
        this.renderer.drawChart(g2, this.getSize(), this.data.xAxis, this.data.yAxis, null, null, null, null);
    }
}
