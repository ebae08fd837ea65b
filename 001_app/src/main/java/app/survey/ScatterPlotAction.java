/*
 * Dialog titled "Show Scatter" whose main panel is a white, opaque graph panel drawn by a scatter
 * plot renderer with jitter turned off.
 */
package app.survey;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class ScatterPlotAction extends BaseActionDialog {

    ScoreStatistics xAxis;
    ScoreStatistics yAxis;

    public ScatterPlotAction(ScatterplotDialog dialog, ScoreStatistics xAxis, ScoreStatistics yAxis) {
        super("Show Scatter");

        // Both axes are stored before buildDialog runs, so anything it triggers already finds them
        // set.
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        buildDialog();
    }


    @Override
    public final String getDescription() {
        return "Show Scatter";
    }

    @Override
    protected final JComponent createMainPanel() {

        ProfileSettings settings = new ProfileSettings();
        settings.setBoolean(ReportSetting.SCATTER_DO_JITTER, false);

        ScatterPlotRenderer renderer = new ScatterPlotRenderer(settings);

        JPanel graphPanel = new GraphPanel(this, renderer);
        graphPanel.setOpaque(true);
        graphPanel.setBackground(Color.WHITE);

        return graphPanel;
    }

    @Override
    public final boolean canSubmit() {
        return true;
    }
}
