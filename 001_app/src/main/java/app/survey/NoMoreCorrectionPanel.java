/*
 * Recognition review panel whose extra button and Shift+minus shortcut mark a page as needing no
 * more correction, using one shared action. With a matrix licence it adds a barcode tab and treats
 * a page as barcode-irrelevant when its Code 128 barcode is invalid for the key derived from the
 * exam. onUpdate opens a dialog prefilled with the lecturer names of the current result's event.
 * The navigation icons are the green arrow variants.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.KlausMain;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;

public final class NoMoreCorrectionPanel extends RecognitionReviewPanel {

	public NoMoreCorrectionPanel(ActionListener listener, RecognizedDataDescriber describer, Holder holder, JComponent extraButton) {
		// The first superclass argument is passed as null.
		super(null, listener, describer, holder, extraButton);
	}


	@Override
	protected final List createBorderTypes() {
		return RecoParams.newList();
	}

	@Override
	protected final CorrectionSettings createOptions() {
		return RecoParams.createCorrectionHandler();
	}

	/**
	 * One action instance is shared by the extra button and both key bindings, so all three behave
	 * identically.
	 */
	private AbstractAction markAllCorrectedAction = new MarkAllCorrectedAction(this);

	@Override
	protected final void registerKeys() {
		super.registerKeys();
		// The nested calls tie Shift+minus and Shift+keypad-subtract to markAllCorrectedAction,
		// after the superclass bindings are in place.
		bindKeyCommand(KeyEvent.VK_MINUS, InputEvent.SHIFT_DOWN_MASK, bindKeyAction(KeyEvent.VK_SUBTRACT, InputEvent.SHIFT_DOWN_MASK, markAllCorrectedAction));
	}

	@Override
	final void onUpdate() {
		// Runs only in anonymous mode with generic questionnaires off. It is skipped for a null
		// result or one whose id is -1.
		if (KlausApplication.isAnonymousMode()) {
			if(!KlausApplication.useGenericQuestionnaire()) {
				ChangeParticipantNameDialog participantNameDialog = new ChangeParticipantNameDialog();
				if (!(result == null || result.getId() == -1)) {
					// The result id is used as a questionnaire id; the dialog edits that
					// questionnaire's event, prefilled with its lecturer's first and last name,
					// and ActionRunner then runs it.
					Questionnaire questionnaire = Questionnaire.getById(result.getId());
					Evaluation evaluation = questionnaire.getEvent();
					ChangeParticipantNameDialog currentlyEditing = participantNameDialog;
					participantNameDialog.participant = evaluation;
					currentlyEditing.firstNameField.setText(evaluation.getLecturer().getVorname());
					currentlyEditing.lastNameField.setText(evaluation.getLecturer().getName());
					ActionRunner.execute(participantNameDialog);
				}
			}
		}
	}

	@Override
	protected final JButton createExtraButton() {
		JButton extraButton;
		extraButton = new JButton(Messages.getMessage("reco.bt.set.page.does.not.need.more.correction"));
		extraButton.addActionListener(markAllCorrectedAction);
		extraButton.setToolTipText(Messages.getMessage("reco.tt.set.page.does.not.need.more.correction"));
		return extraButton;
	}

	@Override
	protected final String downIconName() {
		return "green-arrow-down.png";
	}

	@Override
	protected final String upIconName() {
		return "green-arrow-up.png";
	}

	@Override
	protected final String rightIconName() {
		return "green-arrow-right.png";
	}

	@Override
	protected final boolean isBarcodeRelevant(RecognizedData recognizedData) {
		// The key is computed only under a matrix licence; otherwise it stays null and the check
		// below is skipped.
		String requiredKey = KlausMain.isMatrixLicence() ? AbstractPaperCreator.shortenKey(KlausApplication.getExam().getAbout()) : null;
		// Example: with a matrix licence and a page whose barcode 128 does not fit the shortened
		// exam key, the method returns false; without the licence the result is always true.
		if (KlausMain.isMatrixLicence() && recognizedData.hasInvalidBarcode128(requiredKey))
			return false;
		return true;
	}

	@Override
	protected final Component createBarcodeTab() {
		Box valueBox;
		valueBox = Box.createVerticalBox();
		valueBox.add(UiFactory.createColumn(
			UiFactory.createLabel(
				Messages.getMessage("reco.bc128.tab.handle.barcode"))
		));
		JButton ignoreWarning = UiFactory.createButton(Messages.getMessage("reco.bc128.bt.ignorewarning"));
		// Ignoring the warning goes through BarcodeSaveListener, while the other button uses
		// BarcodeAreaShowListener to show the barcode area.
		ignoreWarning.addActionListener(new BarcodeSaveListener(this));
		JButton showPage;
		showPage = UiFactory.createButton(Messages.getMessage("reco.bt.show.bc128"));
		showPage.addActionListener(new BarcodeAreaShowListener(this));
		valueBox.add(Box.createVerticalStrut(10));
		valueBox.add(UiFactory.createColumn(showPage));
		valueBox.add(Box.createVerticalStrut(5));
		valueBox.add(UiFactory.createColumn(ignoreWarning));
		// Vertical glue keeps the label and buttons at the top of the tab.
		valueBox.add(Box.createVerticalGlue());
		return valueBox;
	}

	@Override
	protected final boolean hasBarcodeTab() {
		// Uses the same licence check as isBarcodeRelevant, so the tab appears exactly when
		// barcode checks apply.
		return KlausMain.isMatrixLicence();
	}

}
