/*
 * Prints exam questionnaires and gives each evaluation an exam permutation. Before an evaluation
 * is generated, one that has no permutation number yet receives the next one in a round-robin, and
 * this is stored with finish. When its output file is created, the stored number is read back and
 * handed to the renderer as a map from the exam to that index, together with the permutation's
 * name. If the exam has no permutations, the renderer's mapping is cleared.
 */
package app.survey;

import java.io.File;
import java.util.HashMap;

/**
 * Prints the questionnaires of exams. Evaluations without a
 * {@link EventAttribute#KLAUS_PERMUTATION_NUM} get the next permutation in turn.
 * 
 * @see #beforeGenerate(Evaluation)
 */
public class PermutedExamPrinter extends QuestionnaireGenerationTask {

	/**
	 * Index of the permutation assigned to the next evaluation without one.
	 */
	private int permutationIndex;
	public String title;

	public PermutedExamPrinter(AbstractPaperCreator dialogPage) {
		super(dialogPage);
		setSeparateOutput("", pageMode);
	}

	@Override
	public void execute() {
		// The counter restarts on each run, so the first unassigned evaluation always gets
		// permutation 0.
		permutationIndex = 0;
		super.execute();
	}

	@Override
	final String getQuestionnaireTitle(Evaluation evaluation) {
		return evaluation.getLecturer().getDisplayName();
	}

	@Override
	protected final boolean usesSamplePrefix() {
		// The sample prefix is used only when output goes to one merged file.
		return mergedFileName != null;
	}

	@Override
	protected final void beforeGenerate(Evaluation evaluation) {
		super.beforeGenerate(evaluation);

		// retrieve the permutation index of this evaluation
		String permutationProp = evaluation.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);

		QuestionCatalog exam = KlausApplication.getExam();
		int numPermutations = exam.countPermutations();
		if (numPermutations > 0) {
			// Blank or whitespace-only values count as unassigned; evaluations that already have a
			// number keep it and do not move the counter.
			if (permutationProp == null || permutationProp.trim().isEmpty()) {
				// evaluation has no assigned permutation: assign the next one
				evaluation.setProperty(EventAttribute.KLAUS_PERMUTATION_NUM, "" + permutationIndex);
				evaluation.finish();

				// With 3 permutations, unassigned evaluations get 0, 1, 2, 0, 1, and so on.
				permutationIndex = (permutationIndex + 1) % numPermutations;

			}

		}

	}

	@Override
	protected final File createOutputFile(Evaluation evaluation, File dest, String eventType) throws ApplicationException {
		File outputFile = super.createOutputFile(evaluation, dest, eventType);
		// pass the permutation of this evaluation to the renderer
		QuestionCatalog exam = KlausApplication.getExam();
		int numPermutations = exam.countPermutations();
		if (numPermutations > 0) {
			String permutationProp = evaluation.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
			// If no number is stored at this point, generation stops with an ApplicationException.
			if (permutationProp == null || permutationProp.trim().length() <= 0) {
				throw new ApplicationException(Messages.get("printexams.er.permutation.assignment", new Object[0]));
			}
			// A stored value that is not an integer raises NumberFormatException here.
			Integer permutationIndex = new Integer(permutationProp);
			HashMap table = new HashMap();
			// The map holds only this exam's entry.
			table.put(exam, permutationIndex);
			((AbstractPdfQuestionRenderer) dialogPage).setMapping(table, exam.getPermutationName(permutationIndex.intValue()));
		} else {
			((AbstractPdfQuestionRenderer) dialogPage).setMapping((HashMap) null, (String) null);
		}
		
		
		return outputFile;
	}

	@Override
	final String getSamplePrefix() {
		return Messages.get("genquestionnaires.xx.prefix.sheet", new Object[0]);
	}

	@Override
	public final String getTaskName() {
		// A title set on the task takes precedence over the inherited name.
		if(title != null) {
			return title;
		} else {
			return super.getTaskName();
		}
	}
	
	@Override
	final FileNamePattern createNamer(String namingSubject) {
		// Output files are named through PermutationSortOrder.
		return new PermutationSortOrder(namingSubject);
	}

}
