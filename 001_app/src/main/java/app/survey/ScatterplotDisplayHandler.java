package app.survey;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs when the scatterplot task of the dialog has finished and shows the computed series as a
 * chart.
 */
final class ScatterplotDisplayHandler implements Task, Runnable {

    private ScatterplotDialog dialog;

    ScatterplotDisplayHandler(ScatterplotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        // The task ran on the ActionRunner thread; the chart is shown on the event thread.
        SwingUtilities.invokeLater(this);
    }

    @Override
    public final void run() {
        ScatterplotReportTask task = dialog.dataSet;
        if (task.getScoreSeries() == null || task.getCountSeries().answers.isEmpty()) {
            return;
        }
        Dimension size = new Dimension(600, 600);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        ProfileSettings settings = new ProfileSettings();
        settings.setBoolean(ReportSetting.SCATTER_DO_JITTER, false);
        new ScatterPlotRenderer(settings).drawChart(image.createGraphics(), size, task.getScoreSeries(),
                task.getCountSeries(), null, null, null, null);
        JOptionPane.showMessageDialog(MainFrame.getMainWindow(), new JLabel(new ImageIcon(image)),
                dialog.getName(), JOptionPane.PLAIN_MESSAGE);
    }
}
