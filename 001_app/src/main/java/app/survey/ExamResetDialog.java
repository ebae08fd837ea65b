/*
 * Dialog for choosing how to reset the current exam. createMainPanel() builds five mutually
 * exclusive radio options under a warning text; prepare() enables each option from the exam's
 * state and preselects no reset; getAction() turns the choice into an ExamResetAction with a mode
 * string, or null for no reset. canSubmit() cancels the dialog instead of submitting when no reset
 * is chosen.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public final class ExamResetDialog extends ActionDialog {
	/**
	 * Created on first use and reused; each getAction() call overwrites its mode.
	 */
	private ExamResetAction resetAction;

	/**
	 * Groups the five options so exactly one is selected at a time.
	 */
	private ButtonGroup buttonGroup;

	private JRadioButton noResetButton;

	private JRadioButton onlyResultsButton;

	private JRadioButton deletePermutationsButton;

	private JRadioButton invalidateButton;

	private JRadioButton deleteParticipantsButton;

	public ExamResetDialog() {
		super(Messages.getMessage("klausreset.ti.reset.exam", new Object[0]));
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		if (noResetButton.isSelected()) {
			// No reset means there is no task to run.
			return null;
		}
		if (resetAction == null) {
			resetAction = new ExamResetAction();
		}
		// Compared through models because ButtonGroup.getSelection() returns the selected
		// ButtonModel, not the button; e.g. choosing the invalidate option sets mode to "results
		// and xml".
		if (buttonGroup.getSelection().equals(onlyResultsButton.getModel())) {
			resetAction.mode = "only results";
		} else if (buttonGroup.getSelection().equals(
				deletePermutationsButton.getModel())) {
			resetAction.mode = "only permutations";
		} else if (buttonGroup.getSelection().equals(invalidateButton.getModel())) {
			resetAction.mode = "results and xml";
		} else if (buttonGroup.getSelection().equals(
				deleteParticipantsButton.getModel())) {
			resetAction.mode = "results, xml and participants";
		}
		return resetAction;
	}

	@Override
	public final String getName() {
		return Messages.getMessage("klausreset.ti.reset.exam", new Object[0]);
	}

	@Override
	protected final void prepare() {
		QuestionCatalog exam = KlausApplication.getExam();
		// Permutations may be deleted only if the user may change the exam, it has permutations
		// and it has not been printed.
		deletePermutationsButton.setEnabled(KlausApplication.canUserChangeExam()
				&& exam.hasPermutations() && !exam.isPrinted());
		// Deleting results is offered only when votes exist.
		boolean votes = exam.hasVotes();
		onlyResultsButton.setEnabled(votes);
		boolean printed = exam.isPrinted();
		invalidateButton.setEnabled(printed);
		// Participants can be deleted once the exam is printed or the open evaluation has at least
		// one question; e.g. unprinted with 0 questions leaves the option disabled.
		boolean dbResults = MainFrame.requireOpenEvaluation().countQuestions() > 0;
		deleteParticipantsButton.setEnabled(printed || dbResults);
		// Each time the dialog is prepared the option that changes nothing is selected again.
		noResetButton.setSelected(true);
	}

	/**
	 * Transparent so the dialog background shows; joining buttonGroup makes the option exclusive.
	 */
	private void addOption(final JRadioButton radioButton) {
		radioButton.setOpaque(false);
		buttonGroup.add(radioButton);
	}

	@Override
	public final String getDescription() {
		return getName();
	}

	@Override
	protected final JComponent createMainPanel() {
		buttonGroup = new ButtonGroup();
		noResetButton = new JRadioButton(Messages.getMessage(
				"klausreset.rb.do.not.reset", new Object[0]));
		onlyResultsButton = new JRadioButton(Messages.getMessage(
				"klausreset.rb.only.delete.results", new Object[0]));
		deletePermutationsButton = new JRadioButton(Messages.getMessage(
				"klausreset.rb.delete.permutations", new Object[0]));
		invalidateButton = new JRadioButton(Messages.getMessage(
				"klausreset.rb.invalidate.questionnaires", new Object[0]));
		deleteParticipantsButton = new JRadioButton(Messages.getMessage(
				"klausreset.rb.delete.participants", new Object[0]));
		// Options are grouped in the same order they are displayed below.
		addOption(noResetButton);
		addOption(deletePermutationsButton);
		addOption(onlyResultsButton);
		addOption(invalidateButton);
		addOption(deleteParticipantsButton);
		noResetButton.setSelected(true);
		JScrollPane scrollPane = (new TextAreaPanel(Messages.getMessage(
				"klausreset.in.warning", new Object[0]), false)).scrollPane;
		Box verticalBox = Box.createVerticalBox();
		verticalBox.add(UiFactory.createColumn(UiFactory.createLabel(Messages
				.getMessage("klausreset.in.note", new Object[0]),
				GuiConstants.headingFont)));
		verticalBox.add(scrollPane);
		verticalBox.add(UiFactory.createColumn(UiFactory.createLabel(Messages.getMessage(
						"klausreset.what.would.you.like.to.do", new Object[0]))));
		verticalBox.add(UiFactory.createColumn(noResetButton));
		verticalBox.add(UiFactory.createColumn(deletePermutationsButton));
		verticalBox.add(UiFactory.createColumn(onlyResultsButton));
		verticalBox.add(UiFactory.createColumn(invalidateButton));
		verticalBox.add(UiFactory.createColumn(deleteParticipantsButton));
		verticalBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return verticalBox;
	}

	@Override
	public final boolean canSubmit() {
		boolean submit;
		// When the base allows submission but no reset is selected, the dialog is cancelled and
		// false returned, so nothing runs.
		if ((submit = super.canSubmit()) && noResetButton.isSelected()) {
			cancel();
			submit = false;
		}
		return submit;
	}
}
