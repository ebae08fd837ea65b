/*
 * Panel of clickable icons for the open evaluation: four phase labels and two portal labels,
 * online and offline. The constructor attaches one shared PhaseStatusMouseListener to the phase
 * labels and one OnlineStatusMouseListener to both portal labels, then calls refresh to mark the
 * current state. changePhase and changeOnlineStatus ask for confirmation, write the new value to
 * the open evaluation, call finish on it, redraw the marks and dispatch a RefreshVisitor to the
 * data listeners.
 */
package app.survey;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Zeigt Phase und Portal-Status der offenen Evaluation als anklickbare Symbole; ein Klick versetzt
 * die Evaluation nach einer Rückfrage in die gewählte Phase oder den gewählten Status.
 */
public final class EvaluationPanel extends JPanel {

    final SelectableLabel prepareStatus = new SelectableLabel(ImageLoader.loadIcon("status_vorbereitung.png"), EvaluationPhase.PREPARE.getTitle());

    final SelectableLabel runStatus = new SelectableLabel(ImageLoader.loadIcon("status_durchfuehrung.png"), EvaluationPhase.RUN.getTitle());

    final SelectableLabel analyzeStatus = new SelectableLabel(ImageLoader.loadIcon("status_analyse.png"), EvaluationPhase.ANALYZE.getTitle());

    final SelectableLabel finishedStatus = new SelectableLabel(ImageLoader.loadIcon("status_beendet.png"), EvaluationPhase.FINISHED.getTitle());

    final SelectableLabel onlineStatus = new SelectableLabel(ImageLoader.loadIcon("status_online.png"), OnlineStatus.ONLINE.getLabel());

    final SelectableLabel offlineStatus = new SelectableLabel(ImageLoader.loadIcon("status_offline.png"), OnlineStatus.OFFLINE.getLabel());

    public EvaluationPanel() {
        // Labels are placed left-aligned with 5 pixel gaps, in the order added: the four phases,
        // then online, then offline.
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));
        PhaseStatusMouseListener phaseListener = new PhaseStatusMouseListener(this);
        SelectableLabel[] phases = {prepareStatus, runStatus, analyzeStatus, finishedStatus};
        for (SelectableLabel label : phases) {
            label.addMouseListener(phaseListener);
            add(label);
        }
        OnlineStatusMouseListener onlineListener = new OnlineStatusMouseListener(this);
        onlineStatus.addMouseListener(onlineListener);
        offlineStatus.addMouseListener(onlineListener);
        add(onlineStatus);
        add(offlineStatus);
        refresh();
    }

    /** Marks the phase and portal status of the open evaluation. */
    public final void refresh() {
        // The constructor calls refresh, so an evaluation must already be open when the panel is
        // built.
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        SelectableLabel[] phases = {prepareStatus, runStatus, analyzeStatus, finishedStatus};
        EvaluationPhase[] values = {EvaluationPhase.PREPARE, EvaluationPhase.RUN, EvaluationPhase.ANALYZE, EvaluationPhase.FINISHED};
        // phases and values are parallel arrays, e.g. index 1 pairs runStatus with RUN; every
        // label is reset first, so at most one phase stays marked.
        for (int i = 0; i < phases.length; i++) {
            phases[i].reset();
            if (evaluation.getStatus() == values[i]) {
                phases[i].select();
            }
        }
        onlineStatus.reset();
        offlineStatus.reset();
        // Any other status, null included, marks the offline label, so exactly one of the two
        // portal labels ends up selected.
        if (evaluation.getOnlineStatus() == OnlineStatus.ONLINE) {
            onlineStatus.select();
        } else {
            offlineStatus.select();
        }
        repaint();
    }

    static void changePhase(EvaluationPanel panel, EvaluationPhase phase, String message, String title) {
        // Declining leaves the evaluation, the marks and other views unchanged.
        if (!UiFactory.confirm(title, message)) {
            return;
        }
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        evaluation.setStatus(phase);
        // The new phase is set and finish is called before refresh reads the evaluation back, so
        // the marks show the new phase.
        evaluation.finish();
        panel.refresh();
        // Other listeners are told to refresh only after this panel has updated itself.
        DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
    }

    static void changeOnlineStatus(EvaluationPanel panel, OnlineStatus status, String message, String title) {
        if (!UiFactory.confirm(title, message)) {
            return;
        }
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        evaluation.setOnlineStatus(status);
        evaluation.finish();
        panel.refresh();
        DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
    }
}
