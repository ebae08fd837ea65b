package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Prints exams on separate question and answer sheets. Every participant gets an answer sheet
 * with empty answer marks and the mark of the permutation filled in. The question sheets are the
 * same for all participants of a permutation: one file holds those of all permutations in
 * individual mode; merged output puts each participant's question sheet before the answer sheet.
 */
public class PaperQuestionnaireGenerator extends PermutedExamPrinter {

	/** Writes the question sheets. */
	private final BesideColumnLayout questionSheet;

	private List evaluations;

	private String questionDir;

	/** Name of the question sheet file in individual mode, without suffix. */
	private String questionFileName;

	private boolean extraPages;

	private boolean duplex;

	public PaperQuestionnaireGenerator() {
		this(new BesideColumnLayout());
	}

	PaperQuestionnaireGenerator(BesideColumnLayout questionSheet) {
		// the answer sheet depends on the look and is set by configure
		super(null);
		this.questionSheet = questionSheet;
	}

	/** The answer sheet: empty marks, the permutation of the sheet marked. */
	ResultSheetPdf createAnswerSheet(AnswerSheetType type) {
		return new ResultSheetPdf(type) {
			@Override
			protected int[] getAnswerCounts() {
				QuestionCatalog exam = KlausApplication.getExam();
				int[] styles = new int[exam.countPermutations()];
				for (int i = 0; i < styles.length; i++) {
					styles[i] = permutationName.equals(exam.getPermutationName(i)) ? 2 : 0;
				}
				return styles;
			}

			@Override
			protected int getCellScore(Question question, String text) {
				return question.allowsMultipleAnswers() && !question.isKprim() ? 1 : 0;
			}
		};
	}

	/**
	 * One answer sheet file per participant, named by filePattern, and one question sheet file
	 * questionFileName, all in the directory dir.
	 */
	public final void configureIndividual(List evaluations, String dir, boolean pageNumbered, boolean points,
			boolean labels, String answerHeader, String questionHeader, boolean extraPages, AnswerSheetType type,
			String filePattern, String questionFileName) {
		configure(evaluations, pageNumbered, points, labels, answerHeader, questionHeader, extraPages, type);
		setSeparateOutput(filePattern, createProtection());
		setOutputDir(dir);
		this.questionDir = dir;
		this.questionFileName = questionFileName;
	}

	/** All sheets in the one file fileName. */
	public final void configureMerged(List evaluations, String fileName, boolean pageNumbered, boolean points,
			boolean labels, String answerHeader, String questionHeader, boolean extraPages, AnswerSheetType type) {
		configure(evaluations, pageNumbered, points, labels, answerHeader, questionHeader, extraPages, type);
		setMergedOutput(fileName, createProtection());
	}

	private void configure(List evaluations, boolean pageNumbered, boolean points, boolean labels,
			String answerHeader, String questionHeader, boolean extraPages, AnswerSheetType type) {
		this.evaluations = evaluations;
		this.extraPages = extraPages;
		setQuestionnaires(evaluations);
		ResultSheetPdf answerSheet = createAnswerSheet(type);
		dialogPage = answerSheet;
		AbstractPdfQuestionRenderer[] sheets = { questionSheet, answerSheet };
		for (int i = 0; i < sheets.length; i++) {
			sheets[i].setPageNumbered(pageNumbered);
			sheets[i].setPointsEnabled(points);
			sheets[i].setLabelsEnabled(labels);
		}
		questionSheet.setNoteText(questionHeader);
		answerSheet.setNoteText(answerHeader);
		questionSheet.setRatio(Integer.valueOf(EvalProperty.get("user.klo.dividerlocation", MainFrame.requireOpenEvaluation()).getInt()));
	}

	/** With duplex printing every sheet gets an even page count. */
	public final void setOutputSetting(boolean duplex) {
		this.duplex = duplex;
	}

	private static PdfProtection createProtection() {
		return new PdfProtection(Initializer.isFeatureEnabled(FeatureFlag.KLAUS_UNLOCKED_PDFS)
				? PdfRestriction.NONE
				: PdfRestriction.NO_EDITING);
	}

	@Override
	public final void execute() {
		questionSheet.setExtraItemsEnabled(extraPages || duplex);
		((AbstractPdfQuestionRenderer) dialogPage).setExtraItemsEnabled(extraPages || duplex);
		super.execute();
		if (mergedFileName == null && !evaluations.isEmpty()) {
			writeQuestionFile();
		}
	}

	/** Merged output: the question sheet of the participant's permutation goes before the answer sheet. */
	@Override
	protected final void afterGenerate(Evaluation evaluation, File file) {
		if (mergedFileName == null) {
			return;
		}
		AbstractPdfQuestionRenderer answerSheet = (AbstractPdfQuestionRenderer) dialogPage;
		questionSheet.setMapping(answerSheet.mapping, answerSheet.note);
		File questions = writeQuestionSheet(evaluation);
		File pack = new File(AbstractPaperCreator.createTempFile());
		// the merge deletes both parts, so the pack can take the answer sheet's place
		PdfTextFormatter.mergePdfFiles(new File[] { questions, file }, pack.getAbsolutePath(), PdfProtection.DEFAULT);
		pack.renameTo(file);
	}

	/** Individual output: the question sheets of all permutations in one file. */
	private void writeQuestionFile() {
		QuestionCatalog exam = KlausApplication.getExam();
		int count = exam.countPermutations();
		File[] parts = new File[Math.max(count, 1)];
		for (int i = 0; i < parts.length; i++) {
			checkAborted();
			if (count > 0) {
				HashMap mapping = new HashMap();
				mapping.put(exam, Integer.valueOf(i));
				questionSheet.setMapping(mapping, exam.getPermutationName(i));
			} else {
				questionSheet.setMapping((HashMap) null, (String) null);
			}
			parts[i] = writeQuestionSheet((Evaluation) evaluations.get(0));
		}
		File target = new File(questionDir, questionFileName + ".pdf");
		PdfTextFormatter.mergePdfFiles(parts, target.getAbsolutePath(), pageMode);
		list().add(target.getAbsolutePath());
	}

	private File writeQuestionSheet(Evaluation evaluation) {
		File questions = new File(AbstractPaperCreator.createTempFile());
		questionSheet.setQuestionnaire(evaluation);
		questionSheet.init(questions.getAbsolutePath(), PdfProtection.DEFAULT);
		questionSheet.execute();
		return questions;
	}
}
