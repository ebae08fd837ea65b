/*
 * View that shows a CheckListPanel in SAMPLE_SOLUTION mode on a white panel, with a single header
 * button below it that is wired to SampleSolutionPdfExportListener. saveChooser is a save-file
 * chooser for the "pdf" extension, created together with the view. onReset and onRefresh do
 * nothing.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class SampleSolutionPanel
        extends AbstractView {
    private JComponent panel;
    CheckListPanel solutionView;
    FileSelector saveChooser =
            new ExportFileTarget(FileDialogMode.SAVE_FILE, "pdf",
                    "klaus.save.klausur.samplesolution",
                    Messages.getMessage("klausurview.de.samplesol.filename"),
                    KlausApplication.getFileNamePrefixSetting());

    @Override
    public final String getViewName() {
        return Messages.getMessage("klausresult.bt.sample.solution");
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return Messages.getMessage("klausresult.bt.sample.solution");
    }

    @Override
    protected final String getTitle() {
        return Messages.getMessage("klausresult.bt.sample.solution");
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Builds the panel only on the first call and returns the same panel on later calls, so
     * solutionView exists only after that first call. The checklist's content component is placed
     * in the centre, and the button row goes at the bottom.
     */
    @Override
    protected final JComponent createContent() {
        if (this.panel == null) {
            this.panel = new JPanel(new BorderLayout());
            this.panel.setBackground(Color.WHITE);
            this.solutionView =
                    new CheckListPanel(QuestionnaireMode.SAMPLE_SOLUTION, true);
            this.solutionView.build();

            JComponent jcomp;
            (jcomp = (this.solutionView).contentComponent)
                    .setBackground(Color.WHITE);
            this.panel.add(jcomp, "Center");
            JButton startPrint = UiFactory.createHeaderButton(
                    Messages.getMessage("samplesolution.bt.create"));
            this.panel.add(
                    SwingUtil.centeredRow(new Component[]{startPrint}),
                    "South");
            startPrint.addActionListener(new SampleSolutionPdfExportListener(this));
        }


        return this.panel;
    }
}
