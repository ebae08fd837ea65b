/*
 * Print exam panel for the split answer sheet: it passes its options to the base panel, then calls
 * init, reports SPLIT as its state and gives no label.
 */
package app.survey;

public final class SplitLayout extends PrintExamPanel {

	protected SplitLayout(final boolean includeMatNr, final Checkable chk4,
			final Checkable chk5, final QuestionnaireMode mode) {
		super(includeMatNr, chk4, chk5, mode);
		this.init();
	}

	@Override
	public final AnswerSheetType getState() {
		return AnswerSheetType.SPLIT;
	}

	@Override
	public final String getLabel() {
		return null;
	}

}
