package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Asks for the target file and submits one BarChartReport job, grouped by grading steps when the
 * box is checked.
 */
final class ChartSaveListener implements ActionListener {
    private BarChartPage page;
    private JCheckBox groupBox;

    ChartSaveListener(BarChartPage page, JCheckBox groupBox) {
        this.page = page;
        this.groupBox = groupBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        page.saveDialog.reset();
        page.saveDialog.showDialog();
        String path = page.saveDialog.getPath();
        // A cancelled dialog ends the action with an info message only.
        if (path == null) {
            MessageHub.reportInfo(BarChartPage.abortedMessage);
            return;
        }
        Vector reports = new Vector(1);
        reports.add(new BarChartReport(groupBox.isSelected()));
        File file = new File(path);
        page.chartSettings.configure(file.getParent(), reports, new FileNameResolver(file.getName()), true, false);
        page.chartSettings.setTitle(Messages.getMessage("klausresult.bar.chart"));
        ActionRunner.submit(page.chartSettings);
    }
}
