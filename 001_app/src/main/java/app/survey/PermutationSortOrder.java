package app.survey;

import de.talvano.common.Stuff;

/**
 * File names for exam questionnaires: besides the usual placeholders the pattern may hold those
 * of the exam and the participant. Unless permutation is set, the permutation is the one stored
 * at the evaluation.
 */
final class PermutationSortOrder extends FileNamePattern {

	/** Index of the permutation to name, or null for the evaluation's own. */
	Integer permutation;

	PermutationSortOrder(String pattern) {
		super(pattern);
	}

	/**
	 * The file name for the evaluation and its participant, unique among the names given so far.
	 */
	final String getSortKey(Evaluation evaluation, Person participant) {
		return getFileName(evaluation, participant);
	}

	@Override
	final String replaceVariables(Evaluation evaluation, Person lecturer, String baseName) {
		String text = baseName;
		if (permutation != null) {
			text = Stuff.replacePlaceholder(text, "permutation",
					KlausApplication.getExam().getPermutationName(permutation.intValue()));
		}
		text = PlaceholderUtil.replaceExamPlaceholders(evaluation, text);
		return super.replaceVariables(evaluation, lecturer, text);
	}
}
