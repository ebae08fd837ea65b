package app.survey;

/**
 * Exam print panel for the SPLIT answer sheet, which has no description text.
 */
public final class SplitLayout extends PrintExamPanel {

	protected SplitLayout(final boolean includeMatNr, final Checkable chk4,
			final Checkable chk5, final QuestionnaireMode mode) {
		super(includeMatNr, chk4, chk5, mode);
		this.initialize();
	}

	@Override
	public final AnswerSheetType getAnswerSheetType() {
		return AnswerSheetType.SPLIT;
	}

	@Override
	public final String getDescription() {
		return null;
	}

}
