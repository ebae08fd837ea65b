package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that sends the evaluation results to the lecturers.
 */
final class ResultDispatchListener implements ActionListener {
    /**
     * The mail panel whose result check runs.
     */
    private MailDispatchPanel panel = null;

    /**
     * Constructor with parent.
     *
     * @param mailPanel the parent panel
     */
    ResultDispatchListener(final MailDispatchPanel mailPanel) {
        // The panel is fixed here; the evaluation is resolved only when the
        // listener fires.
        panel = mailPanel;
    }

    /**
     * Listens to the event.
     *
     * @param actEvent The action that has invoked this method call
     */
	@Override
	public final void actionPerformed(final ActionEvent actEvent) {
        // The evaluation must be set before execution, because the result check is shared and may
        // still hold the one from its previous use.
        panel.resultCheck.setEvaluation(MainFrame.requireOpenEvaluation());
        ActionRunner.execute(panel.resultCheck);
    }
}
