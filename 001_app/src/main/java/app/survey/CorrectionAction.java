/*
 * Handles a correction key in the recognition review panel: a digit, a yes/no, or a numbered
 * answer area. It either fills the next digit of a multi-digit field or maps the key to an answer
 * index for the current question, then hands that to the panel.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CorrectionAction extends AbstractAction {
	private Integer intValue;
	private Boolean boolValue;
	private RecognitionReviewPanel owner;

	CorrectionAction(RecognitionReviewPanel panel, Integer idx) {
		this.owner = panel;
		this.intValue = idx;
		this.boolValue = null;
	}

	CorrectionAction(RecognitionReviewPanel panel, Boolean needsCorrection) {
		this.owner = panel;
		this.intValue = null;
		this.boolValue = needsCorrection;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Nothing happens without a selected page and question, with a sheet-wide correction
		// reason, or without a top-left TIFF.
		if (owner.pageIndex == -1 || owner.questionIndex == -1)
			return;
		if (owner.result.needsCorrectionReasonGlobal() != null)
			return;
		if (owner.result.getTiffTL() == null)
			return;
		String recoId = owner.result.correctableQuestionAt(owner.questionIndex);
		// While digits are being entered, each key fills one position and advances; after the last
		// field, or on a true yes/no key, it moves on to the next item.
		if (owner.pendingDigit != null) {
			if (boolValue == null || !boolValue) {
				owner.result.setOverrideValue(recoId, owner.pendingDigit,
						intValue == null ? null : intValue % 10);
				owner.pendingDigit = owner.pendingDigit + 1;
				if (owner.pendingDigit <= owner.result.getFieldCount(recoId)) {
					owner.applyDigit(recoId, owner.pendingDigit);
					return;
				}
			}
			owner.triggerNext();
			return;
		}
		boolean isDigitQuestion = owner.result.isNumQRecoId(recoId);
		// Yes/no keys: for a non-digit question, correct it when its needs-correction state
		// matches the key; for a digit question, choose between setting the next override and
		// starting digit entry.
		if (intValue == null) {
			if ((!isDigitQuestion)
					&& ((owner.result.needsCorrection(recoId) != null) == boolValue
							.booleanValue())) {
				owner.correctQuestion(recoId, null);
			} else {
				if (isDigitQuestion) {
					if ((owner.result.needsCorrection(recoId) == null) == boolValue
							.booleanValue()) {
						owner.setNextOverrideValue(recoId, null);
					} else {
						owner.applyDigit(recoId, null);
					}
				}
			}
			return;
		}
		if (isDigitQuestion) {
			// Key 10 stands for 0 through the modulo below, unless only invalid digits are marked,
			// in which case it starts digit entry instead.
			if (intValue == 10 && owner.result.onlyInvalidMarkedDigits(recoId)) {
				owner.applyDigit(recoId, null);
				return;
			}
			int digitNumber = intValue % 10;
			if (owner.setNextOverrideValue(recoId, digitNumber)) {
				owner.triggerNext();
			} else {
				owner.setDigit(recoId, Integer.valueOf(digitNumber));
			}
			return;
		}
		// Keys are one-based; for a plain question, refuse and enter-other areas sit at the end.
		// With both and five active areas, key 5 gives -3, key 4 gives -2, and key 2 gives index
		// 1.
		int idxToSave;
		if (owner.result.isFreeQId(recoId)) {
			idxToSave = intValue.intValue() % 10;
		} else if (SheetUtils.hasColon(recoId)) {
			idxToSave = Messages.equalsLocalized(recoId.split(":")[1],
					String.valueOf(0)) ? -2 : intValue % 10;
		} else {
			boolean hasRefuseArea = owner.result.activeArea(recoId,
					Integer.valueOf(-2)) != null;
			boolean hasEnterOtherArea = owner.result.activeArea(recoId,
					Integer.valueOf(-3)) != null;
			int countActiveAreas = owner.result.countActiveAreas(recoId);
			idxToSave = intValue - 1;
			if (hasRefuseArea && hasEnterOtherArea) {
				if (intValue == countActiveAreas) {
					idxToSave = -3;
				} else if (intValue == countActiveAreas - 1) {
					idxToSave = -2;
				}
			} else if (hasRefuseArea && intValue == countActiveAreas) {
				idxToSave = -2;
			} else if (hasEnterOtherArea && intValue == countActiveAreas) {
				idxToSave = -3;
			}
		}
		// Negative codes always pass this check; indexes past the active areas are dropped.
		if (idxToSave < owner.result.countActiveAreas(recoId))
			owner.correctQuestion(recoId, Integer.valueOf(idxToSave));
	}
}
