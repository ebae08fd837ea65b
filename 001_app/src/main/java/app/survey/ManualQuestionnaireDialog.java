package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * a {@link ZensusDialog} to enter the answers of a paper questionnaire by hand.
 * 
 */
public class ManualQuestionnaireDialog extends ZensusDialog {

	private static Logger log = Logger.getLogger(ManualQuestionnaireDialog.class);

	/**
	 * selection of the course to enter answers for
	 * 
	 */
	private EvaluationListDialog courseBox;

	/**
	 * panel switching between the course selection and the questionnaire
	 */
	private JPanel cardPanel = new JPanel();

	/**
	 * panel with the answer fields of the selected questionnaire
	 */
	private QuestionPanel questionnairePanel;

	/**
	 * true if the questionnaire is currently shown, otherwise false
	 */
	private boolean questionnaireShown = false;

	private CardLayout cardLayout = new CardLayout();

	/**
	 * Konstruktor for ManualQuestionnaireDialog
	 * 
	 * @param parent
	 *            the parent frame of the dialog
	 */
	public ManualQuestionnaireDialog(final JFrame parent) {
		super("Fragebögen von Hand eingeben", parent);

		// cardLayout and panel construction
		cardPanel.setLayout(cardLayout);

		buildDialog();

		pack();
	}

	@Override
	public final void cancel() {
		// While the questionnaire is shown, cancel only returns to the course selection. The
		// dialog closes only from the selection card.
		if (questionnaireShown) {
			resetToCourseSelection();
		} else {
			super.cancel();
		}
	}

	@Override
	public final JComponent createMainPanel() {
		JPanel contentPanel = new JPanel();
		{
			contentPanel.setLayout(new BorderLayout());

			// This card name must match the one resetToCourseSelection shows, or the dialog cannot
			// return to the selection.
			cardPanel.add(buildCourseSelection(), "veranstaltung wahl");

			JPanel headerPanel = new JPanel();
			{
				headerPanel.add(UiFactory.createLabel("Fragebögen von Hand eingeben", GuiConstants.titleFont));
			}
			contentPanel.add(headerPanel, BorderLayout.NORTH);
			contentPanel.add(cardPanel, BorderLayout.CENTER);
		}

		return contentPanel;
	}

	/**
	 * method creating the form veranstaltung wählen
	 * 
	 * @return a {@link Box} containing the form elements (see above)
	 */
	private Box buildCourseSelection() {
		Box courseSelectionBox = Box.createVerticalBox();
		{
			JPanel courseSelectionPanel = UiFactory.createTitledPanel("Veranstaltung wählen");
			{
				courseBox = new EvaluationListDialog();
				courseSelectionPanel.add(courseBox);
			}
			courseSelectionBox.add(courseSelectionPanel);
		}

		return courseSelectionBox;
	}

	/**
	 * lists the courses of the open evaluation as they are now
	 */
	@Override
	protected final void prepareShow() {
		courseBox.refresh();
	}

	/**
	 * first shows the questionnaire of the selected course, then stores the entered answers
	 */
	@Override
	protected final boolean canSubmit() {
		// Submit works in two steps. The first call swaps in the questionnaire and returns true.
		// The next call stores the answers.
		if (questionnaireShown) {
			Person selectedStudent = questionnairePanel.getSelectedParticipant();

			boolean success = false;

			try {
				// Any exception while storing counts as a failure. It is logged, the error message
				// is shown, and the dialog stays on the questionnaire.
				success = AnswerCollector.collectAnswers(((Evaluation) courseBox.getSelectedItem()), selectedStudent,
						questionnairePanel.getAnswerFields());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}

			if (success) {
				// punkte eingetragen
				resetToCourseSelection();
			} else {
				UiFactory.showErrorMessage("Eintragen fehlgeschlagen!");
			}

			return success;
		}
		Evaluation ver = ((Evaluation) courseBox.getSelectedItem());

		// Each switch builds a new QuestionPanel for the currently selected course, so answers are
		// always read from the latest questionnaire.
		cardPanel.add(buildQuestionnaireDialog(ver), "fragebogen");
		cardLayout.show(cardPanel, "fragebogen");

		okButton.setText("Bewertung absenden");
		cancelButton.setText("zurück zur Veranstaltungswahl");

		setSize(GuiConstants.largeSize);
		SwingUtil.centerOnScreen((Component) this);
		repaint();

		// This flag is set last. It decides what the next cancel and the next submit do.
		questionnaireShown = true;

		return true;
	}

	/**
	 * method creating a box with a scrollable {@link QuestionPanel} for a particular {@link Evaluation}
	 * 
	 * @param evaluation
	 *            the {@link Evaluation} to show the questionnaire for
	 * @return a {@link JComponent} containing the question fields
	 */
	private JComponent buildQuestionnaireDialog(final Evaluation evaluation) {
		Box questionnaireBox = Box.createVerticalBox();
		{
			JLabel label = UiFactory.createLabel("Fragebogen für " + evaluation.getName2(), GuiConstants.titleFont);
			questionnaireBox.add(label);

			questionnairePanel = new QuestionPanel(evaluation);
			JScrollPane scrollPane = UiFactory.createScrollPane(questionnairePanel);

			questionnairePanel.setScrollPane(scrollPane);

			questionnaireBox.add(scrollPane);
		}

		return questionnaireBox;
	}

	/**
	 * method to get the dialog back to its initial layout and contents
	 */
	private void resetToCourseSelection() {
		// The dialog is hidden while its buttons, size and card change, then shown again centred.
		setVisible(false);

		okButton.setText("weiter");
		setSize(GuiConstants.smallSize);

		cancelButton.setText("Abbruch");

		SwingUtil.centerOnScreen((Component) this);

		questionnaireShown = false;
		repaint();

		// back to question selection
		cardLayout.show(cardPanel, "veranstaltung wahl");
		setVisible(true);
	}

	@Override
	public final String getDialogTitle() {
		return "Fragebögen von Hand eingeben";
	}

	@Override
	public final void onSubmit() {
		// Submitting either opens the questionnaire or stores the answers, whichever step
		// canSubmit is at.
		canSubmit();
	}
}
