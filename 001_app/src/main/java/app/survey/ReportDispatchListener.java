/*
 * Starts one export when the panel's action fires. The buttons are checked in a fixed order,
 * detailed results, raw data, quality data, questionnaire, and the first selected one decides. For
 * that export a file dialog is shown; a null path means the dialog was cancelled, which is
 * reported with canceledText and ends the handler. Otherwise the path is stored on that export's
 * model and the model is submitted to ActionRunner. With no button selected nothing happens.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportDispatchListener implements ActionListener {
    private KlausExportPanel owner;

    ReportDispatchListener(KlausExportPanel panel) {
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String filePath;

        if (owner.detailedResultsButton.isSelected()) {
            owner.csvListFile.showDialog();
            filePath = owner.csvListFile.getPath();

            if (filePath == null) {
                MessageHub.reportInfo(
                        KlausExportPanel.canceledText);

                return;
            }

            owner.resultsModel.outputPath = filePath;
            // Detailed results are the results export with questions included.
            owner.resultsModel.includeQuestions = true;
            ActionRunner.submit(owner.resultsModel);
        } else if (owner.rawDataButton.isSelected()) {
            owner.rawDataFile.showDialog();
            filePath = owner.rawDataFile.getPath();

            if (filePath == null) {
                MessageHub.reportInfo(
                        KlausExportPanel.canceledText);

                return;
            }

            owner.dataModel.filePath = filePath;
            ActionRunner.submit(owner.dataModel);
        } else if (owner.qualityDataButton.isSelected()) {
            owner.qualityDataFile.showDialog();
            filePath = owner.qualityDataFile.getPath();

            if (filePath == null) {
                MessageHub.reportInfo(
                        KlausExportPanel.canceledText);

                return;
            }

            owner.filterModel.filePath = filePath;
            ActionRunner.submit(owner.filterModel);
        } else if (owner.questionnaireButton.isSelected()) {
            owner.questionnaireFile.showDialog();
            filePath = owner.questionnaireFile.getPath();

            if (filePath == null) {
                MessageHub.reportInfo(
                        KlausExportPanel.canceledText);

                return;
            }

            owner.optionsModel.setOutputFile(filePath);
            // The catalog is taken from the current exam at the moment of the click.
            owner.optionsModel.setCatalog(KlausApplication.getExam());
            ActionRunner.submit(owner.optionsModel);
        }
    }
}
