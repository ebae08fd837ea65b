/*
 * Confirms quitting the program. Instead of showing the dialog window, setVisible opens a yes/no
 * option pane unless the user.ask_on_exit preference is "false" (any case). A "yes", or a skipped
 * question, calls onSubmit. canSubmit stores the "don't ask again" choice, and the action returned
 * runs the exit through its cancel handler.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog zum Beenden des Programms.
 *
 */
public final class ExitDialog extends ActionDialog {

	/**
	 * Stays null until the confirmation pane has been built once; canSubmit checks for that.
	 */
	private ListenerCheckBox dontAskAgainBox;

    public ExitDialog() {
		super(Messages.getMessage("exitdialog.ti.sure", new Object[0]));
		this.buildDialog();
    }

	@Override
	public final String getDescription() {
		return Messages.getMessage("exitdialog.ti.sure", new Object[0]);
	}

    @Override
    protected final JComponent createMainPanel() {
		JPanel mainPanel = new JPanel();
		return mainPanel;
    }

	@Override
	protected final void prepare() {
	}

	/**
     * Zeigt den Dialog an.
     */
    @Override
    public final void setVisible(boolean visible) {
		if (visible) {
			// A missing preference counts as asking; only the text "false" turns the question off.
			boolean askOnExit = true;
			String show = AppPreferences.getProperty("user.ask_on_exit");
			if (show != null && show.equalsIgnoreCase("false")) {
				askOnExit = false;
			}
			if (askOnExit) {
				// Fragen, ob wirklich
				JPanel mess = new JPanel(new BorderLayout(10, 10));
				JLabel lab = UiFactory.createLabel(Messages.getMessage("exitdialog.really.quit", new Object[0]));
				lab.setHorizontalTextPosition(SwingConstants.CENTER);
				mess.add(lab, BorderLayout.NORTH);
				dontAskAgainBox = UiFactory.createListenerCheckBox();
				dontAskAgainBox.setSelected(false);
				mess.add(dontAskAgainBox, BorderLayout.WEST);
				mess.add(UiFactory.createLabel(Messages.getMessage("exitdialog.cb.dont.ask.again", new Object[0])), BorderLayout.CENTER);
				// The pane's answer decides submittable; closing the pane counts as "no".
				submittable = (JOptionPane.showConfirmDialog(MainFrame.getMainWindow(), mess,
						this.getTitle(), JOptionPane.YES_NO_OPTION,	JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION);
			} else {
				submittable = true;
			}
			// The superclass setVisible is never called, so the dialog window itself does not
			// appear.
			if (submittable) this.onSubmit();
		}
    }

    @Override
    public final boolean canSubmit() {
		boolean askOnExit = true;
		String show = AppPreferences.getProperty("user.ask_on_exit");
		if (show != null && show.equalsIgnoreCase("false")) {
			askOnExit = false;
		}
		// Without a box, the question was never shown and no preference is written.
		if (this.dontAskAgainBox != null) {
			// Nur speichern, wenn sich die Einstellung geändert hat
			if (askOnExit == this.dontAskAgainBox.isSelected()) {
				// Saved only when the checkbox state differs from the stored one, since a ticked
				// box means "false". For example, asking enabled plus a ticked box writes "false".
				AppPreferences.setProperty("user.ask_on_exit", (dontAskAgainBox.isSelected() ? "false" : "true"));
			}
		}
		return true;
    }

	@Override
	public final ProgressTask getAction() { 
		// The empty task carries the exit as its cancel handler rather than as its own work.
		final ExitAction ea = new ExitAction();
		ProgressTask task = MainFrame.createEmptyAction();
		task.setCancelHandler(new ActionRunnable(this, ea));
		return task;
	}

	@Override
	protected final String getCommand() {
	    return null;
	}

	@Override
	public final String getTooltip() { return Messages.getMessage("exitdialog.tt.quit", new Object[0]); }

	@Override
	public final String getLabel() { return Messages.getMessage("exitdialog.bt.quit", new Object[0]); }

	@Override
	public final String getName() { return Messages.getMessage("exitdialog.in.quit", new Object[0]); }
}
