package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the save action.
 */
final class ParticipantTokenMailListener implements ActionListener {

    /**
     * The  mail panel to be changed if a modification occurs.
     */
    private MailDispatchPanel panel = null;

    /**
     * Constructor with parent.
     *
     * @param mailPanel the parent
     */
    ParticipantTokenMailListener(final MailDispatchPanel mailPanel) {
        // The panel is fixed here; the evaluation is looked up only when the action fires, so the
        // open evaluation at click time is used.
        panel = mailPanel;
    }

    /**
     * Reaction to the listened event: set the evaluation and run the save action.
     *
     * @param event The action that has invoked this method call
     */
	@Override
	public final void actionPerformed(final ActionEvent event) {
        // The evaluation must be set on the shared save action before it runs, or the action works
        // on whatever evaluation it held from an earlier call.
        panel.tokenEval.setEvaluation(MainFrame.requireOpenEvaluation());
        ActionRunner.execute(panel.tokenEval);
    }
}
