package app.survey;

/**
 * Prints the sample solution of an exam on separate question and answer sheets: the marks of the
 * correct answers are filled in, and free texts show their sample solution.
 */
public final class DefaultReportGenerator extends PaperQuestionnaireGenerator {

	public DefaultReportGenerator() {
		super(new SampleSolutionExport());
	}

	@Override
	final ResultSheetPdf createAnswerSheet(AnswerSheetType type) {
		return new AnswerStatusMapper(type);
	}
}
