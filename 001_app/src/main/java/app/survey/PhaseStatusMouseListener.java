/*
 * Handles clicks on an EvaluationPanel's four phase labels. A click on an enabled, unselected
 * label builds a message that names the open evaluation and the target phase's label. That message
 * and a shared confirmation title go to EvaluationPanel.changePhase.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PhaseStatusMouseListener extends MouseAdapter {
    private EvaluationPanel panel;

    PhaseStatusMouseListener(EvaluationPanel panel1) {
        panel = panel1;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        SelectableLabel l = (SelectableLabel) e.getSource();
        if (!l.selected) {
            if (l.enabledState) {
                String confirm = "Evaluation in eine neue Phase versetzen";
                // Built for every click on an enabled, unselected label, before the source is
                // matched, so requireOpenEvaluation is called even if no branch below matches.
                String phase = "Die Evaluation " + MainFrame.requireOpenEvaluation().formatLabel(false)
                        + " wird in folgende Phase versetzt: ";
                // Each label is tested on its own; a source that matches none of the four leads to
                // no call.
                if (e.getSource() == panel.prepareStatus) {
                    EvaluationPanel.changePhase(panel,
                            EvaluationPhase.PREPARE, phase + EvaluationPhase.PREPARE.getLabel(), confirm);
                }
                if (e.getSource() == panel.runStatus) {
                    EvaluationPanel.changePhase(panel,
                            EvaluationPhase.RUN, phase + EvaluationPhase.RUN.getLabel(), confirm);
                }
                if (e.getSource() == panel.analyzeStatus) {
                    EvaluationPanel.changePhase(panel,
                            EvaluationPhase.ANALYZE, phase + EvaluationPhase.ANALYZE.getLabel(), confirm);
                }
                if (e.getSource() == panel.finishedStatus) {
                    EvaluationPanel.changePhase(panel,
                            EvaluationPhase.FINISHED, phase + EvaluationPhase.FINISHED.getLabel(), confirm);
                }
            }
        }
    }
}
