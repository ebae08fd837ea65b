/*
 * Row list whose items are all catalogs of one evaluation. The parallel-course flag and the tutor
 * flag passed to the parent are derived from that evaluation.
 */
package app.survey;

import java.util.List;

final class QuestionnaireRowList extends MailListBuilder {

	private Evaluation questionnaire;

	public QuestionnaireRowList(Evaluation questionnaire, QuestionTypeHelper content,
			boolean picker3, boolean withHeadlines) {
		super(content, picker3, ParallelCourseUtil.isEnabledFor(questionnaire), questionnaire
				.hasTutors(), withHeadlines);
		this.questionnaire = questionnaire;
	}

	@Override
	protected final List loadItems() {
		return questionnaire.getAllCatalogs();
	}

}
