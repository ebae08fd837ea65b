/*
 * Dialog that turns one of four radio choices into an EvaluationResetTask for the open evaluation.
 * createMainPanel builds the button group and layout. prepare enables the deleting options only
 * when the evaluation has ratings, and it resets the selection to doing nothing. getCommand asks
 * for confirmation for every choice except invalidating printed questionnaires alone. getAction
 * copies the choice into the task's two flags, and canSubmit cancels the dialog instead of
 * submitting when no reset is chosen.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Dialog to reset an evaluation by invalidating printed questionnaires and/or
 * deleting its ratings
 * 
 *
 */
public final class EvaluationResetDialog extends ActionDialog {

    /**
     * Created on the first getAction call and reused after that, with its fields overwritten each
     * time.
     */
    private EvaluationResetTask confirmReset;

    private ButtonGroup resetModeGroup;

    /**
     * Set by getCommand. It is true when invalidation alone is selected or when the user answered
     * yes in the confirmation dialog.
     */
    private boolean confirmed = false;
    
    private JRadioButton invalidatePrintedOption;
    private JRadioButton deleteRatingsOption;
    private JRadioButton deleteAndInvalidateOption;

	private JRadioButton noResetOption;

    /**
     * ctor
     */
    public EvaluationResetDialog() {
        this("Evaluation Zurücksetzen");
    }

    /**
     * ctor
     * 
     * @param title
     *            dialog title
     */
    private EvaluationResetDialog(String title) {
        super(title);

        buildDialog();
    }
    

    @Override
    protected String getCommand() {
        // The || short-circuits, so the confirmation dialog is not shown when invalidation alone
        // is selected. Any other selection opens the yes/no dialog whenever this method runs.
        confirmed = resetModeGroup.getSelection().equals(invalidatePrintedOption.getModel()) ||
        		JOptionPane.showConfirmDialog(MainFrame
                .getMainWindow(), "Wollen Sie wirklich ALLE "
                + "Bewertungen dieser " + "Evaluation" + " löschen?\n"
                + "Der Vorgang" + " kann nicht rückgängig gemacht werden",
                "Bestätigung notwendig", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) ==
        			JOptionPane.YES_OPTION;
        // Returns null once confirmed; otherwise it returns the confirmation-required text.
        return (confirmed ? null : "Bestätigung notwendig");
    }

    @Override
    public ProgressTask getAction() {
        if (confirmReset == null)
            confirmReset = new EvaluationResetTask();

        // All three fields are reset on every call, so the reused task carries nothing over from
        // an earlier choice. The no-reset option leaves both flags false.
        confirmReset.evaluationSelection = MainFrame.requireOpenEvaluation();
        confirmReset.invalidateQuestions = false;
        confirmReset.deleteEvaluations = false;
        
        // Invalidate-only sets invalidateQuestions, delete-only sets deleteEvaluations, and the
        // combined option sets both.
        if (resetModeGroup.getSelection().equals(invalidatePrintedOption.getModel())) {
        	confirmReset.invalidateQuestions = true;
        } else if (resetModeGroup.getSelection().equals(deleteRatingsOption.getModel())) {
        	confirmReset.deleteEvaluations = true;
        } else if (resetModeGroup.getSelection().equals(deleteAndInvalidateOption.getModel())) {
        	confirmReset.invalidateQuestions = true;
        	confirmReset.deleteEvaluations = true;
        }
        
        return confirmReset;
    }

    /**
     * Returns the name of this dialog
     * 
     * @return the name of this dialog
     */
    @Override
    public String getName() {
        return "Evaluation" + " zurücksetzen";
    }
    
    /**
     * For example, an evaluation with zero entries counted under RatingType.ALL and no pending
     * questionnaires leaves only invalidation and no reset selectable.
     */
    @Override
    protected void prepare() {
        // True if the open evaluation has any entry counted under RatingType.ALL or has pending
        // questionnaires. The deleting options are enabled only then.
        boolean hasFilled = (MainFrame.requireOpenEvaluation().countQuestionnaires(
                RatingType.ALL) > 0 || MainFrame.requireOpenEvaluation()
                .hasPendingQuestionnaires());

        // enable invalidate
        invalidatePrintedOption.setEnabled(true);
        
        // deleting ratings only if something is filled
        deleteRatingsOption.setEnabled(hasFilled);
        
        // same for the combined option
        deleteAndInvalidateOption.setEnabled(hasFilled);
        
        // by default, do nothing
        noResetOption.setSelected(true);
    }
    
    /**
     * Adds a button to a group
     * @param button button
     */
    private void addToGroup(JRadioButton button) {
    	// The button is made non-opaque so the panel background shows through behind it.
    	button.setOpaque(false);
        resetModeGroup.add(button);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return getName();
    }

	@Override
	protected JComponent createMainPanel() {

		
		// The group makes the four options mutually exclusive, and the no-reset option starts out
		// selected.
		resetModeGroup = new ButtonGroup();
		invalidatePrintedOption = new JRadioButton("Gedruckte Fragebögen entwerten.");
		deleteRatingsOption = new JRadioButton("Bewertungen löschen.");
        deleteAndInvalidateOption = new JRadioButton("Bewertungen löschen und gedruckte Fragebögen entwerten.");
        noResetOption = new JRadioButton("Nicht zurücksetzen.");
        
        addToGroup(invalidatePrintedOption);
        addToGroup(deleteRatingsOption);
        addToGroup(deleteAndInvalidateOption);
        addToGroup(noResetOption);
        noResetOption.setSelected(true);
        
        TextAreaPanel panel = new TextAreaPanel(
        		  "Das Zurücksetzen kann " + "nicht rückgängig gemacht werden."
                  + " Das Entwerten von Fragebögen macht alle bisher gedrucken Bögen unbrauchbar.",
                  false
        		);
        
        JScrollPane scrollPane = panel.scrollPane;
        
        Box vbox = Box.createVerticalBox();
        
        vbox.add(UiFactory.createColumn(UiFactory.createLabel("Hinweis:", GuiConstants.headingFont)));
        
        vbox.add(scrollPane);
        
        vbox.add(UiFactory.createColumn(UiFactory.createLabel("Was möchten Sie tun?")));

        
        // Display order differs from group order: no reset is shown first.
        vbox.add(UiFactory.createColumn(noResetOption));
        vbox.add(UiFactory.createColumn(invalidatePrintedOption));
        vbox.add(UiFactory.createColumn(deleteRatingsOption));
        vbox.add(UiFactory.createColumn(deleteAndInvalidateOption));
        
        vbox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        return vbox;
	}

	/**
	 * When the superclass allows submitting and no reset is selected, the dialog is cancelled and
	 * false is returned instead.
	 */
	@Override
	public boolean canSubmit() {	
		boolean result = super.canSubmit();		
		if (result  && noResetOption.isSelected()) {
			// nicht verändern ausgewählt
			cancel();
			result = false;
		}
		return result;
	}
}
