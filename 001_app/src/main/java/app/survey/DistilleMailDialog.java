/*
 * Dialog that sends Destille files by e-mail. It warns when the data has anonymity problems that
 * the user has not reviewed. A Vector selection takes its problem state and entries from
 * problemChecker; any other selection uses the problems list and is sent as a single entry.
 * prepare sets the status text and check button, getCommand vetoes or confirms the send, and
 * getAction fills the task's entries.
 */
package app.survey;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class DistilleMailDialog extends DialogBase {

	/**
	 * Created lazily by getResultModel and filled with entries by getAction.
	 */
	private DestilleMailTask mailTask;

	/**
	 * Used only for non-Vector selections; null or empty means there are no problems.
	 */
	public ArrayList problems;

	private JLabel statusLabel;

	private JButton checkButton;

	ProblemsExportDialog checker;

	public DestilleProblemDialog problemChecker;

	/**
	 * When true, getCommand skips the "continue anyway?" prompt.
	 */
	public boolean confirmed;

	public DistilleMailDialog() {
		super("Destille-Dateien per E-Mail senden");
	}

	@Override
	final Vector createComponents() {
		checker = new ProblemsExportDialog();

		problemChecker = new DestilleProblemDialog();

		statusLabel = UiFactory.createLabel("");

		checkButton = new JButton("prüfen");
		// The button stays disabled until prepare finds problems.
		checkButton.setEnabled(false);
		checkButton.addActionListener(new DistilleMailProblemsListener(this));

		Vector v = new Vector(3);
		v.add(UiFactory.createVerticalStrut());
		v.add(UiFactory.createLabeledRow("Anonymitäts-Probleme"));
		v.add(UiFactory.createSpacedColumn(new Component[] { statusLabel,
				Box.createHorizontalGlue(), checkButton }, 4));

		return v;
	}

	@Override
	final String getDialogName() {
		return "DestilleEMailDialog";
	}

	@Override
	protected final void prepare() {
		// The subject's default templates hold this dialog's once the feature is on.
		MailTemplate.createMissing(MainFrame.requireOpenFach());
		super.prepare();

		boolean problemsFound;
		// The problem source depends on the selection type, matching getCommand and getAction.
		if (selection instanceof Vector) {
			problemsFound = problemChecker.hasData();
		} else {
			problemsFound = problems != null && !problems.isEmpty();
		}

		if (!problemsFound) {
			statusLabel.setText("Keine Probleme in den Daten");
			checkButton.setEnabled(false);
		} else {
			statusLabel.setText("Die Daten enthalten Probleme");
			checkButton.setEnabled(true);
		}
	}

	@Override
	public final ProgressTask getAction() {
		// The inherited getAction runs before entries are assigned.
		super.getAction();

		if (selection instanceof Vector) {
			if (problemChecker.hasData()) {
				// nur die selektierten nehmen
				mailTask.entries = problemChecker.getSelectedQuestions();
			} else {
				mailTask.entries = (Vector) selection;
			}
		} else {
			final Vector dummy = new Vector();
			dummy.add(selection);
			mailTask.entries = dummy;
		}
		return mailTask;
	}

	@Override
	public final String getName() {
		return "Destille-Datei senden";
	}

	@Override
	public final String getDescription() {
		return getLabel();
	}

	@Override
	public final String getLabel() {
		return "Destille-Datei per E-Mail senden";
	}

	@Override
	public final String getLabel(Object obj) {
		return null;
	}

	@Override
	public final String getCommand() {
		// A non-null message from the inherited check takes precedence and stops the send.
		String superCommand = super.getCommand();
		if (superCommand != null) {
			return superCommand;
		}
		boolean acceptableState = true;
		if (selection instanceof Vector) {
			acceptableState = !problemChecker.hasData();
		} else {
			// As in prepare, null or empty means no problems.
			acceptableState = problems == null || problems.isEmpty();
		}
		if (!confirmed && !acceptableState) {
			int confirm = JOptionPane
					.showConfirmDialog(
							MainFrame.getMainWindow(),
							"Die Daten enthalten Probleme, die Sie nicht geprüft haben. Trotzdem fortfahren?",
							"Nachfrage", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
			// Any answer other than YES, including closing the dialog, cancels the send.
			if (confirm != JOptionPane.YES_OPTION) {
				return "Abgebrochen.";
			}
		}

		// This check also runs when the checker reported no data. An empty list of selected
		// questions blocks the send.
		if (selection instanceof Vector) {
			final Vector selectedQuestions = problemChecker
					.getSelectedQuestions();
			final int size = selectedQuestions.size();
			if (size == 0) {
				return "Für keine der gewählten Veranstaltungen können Dateien versandt"
						+ " werden, da die Bewertungen nicht ausreichen.";
			}
		}
		return null;
	}

	@Override
	final MailSenderBase getResultModel() {
		// Creates the task on first use and returns the same instance after that.
		if (mailTask == null) {
			mailTask = new DestilleMailTask();
		}
		return mailTask;
	}

	@Override
	final ParticipantRecord getDataType() {
		return MailTemplate.interactiveResultTemplate;
	}

	@Override
	final boolean isExportable() {
		return false;
	}

	@Override
	final String getMailDescription() {
		return "Interaktive Auswertung zur Evaluation";
	}

	@Override
	final boolean isSupported() {
		return false;
	}

}
