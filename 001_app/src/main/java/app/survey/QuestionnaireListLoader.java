/*
 * ListLoader whose tokens are the Evaluation.findIdsByEvaluation results for the evaluation open
 * in MainFrame.
 */
package app.survey;

import java.util.List;

public final class QuestionnaireListLoader extends ListLoader {
	
	public QuestionnaireListLoader() {
		super();
	}

    @Override
    final List loadTokens() {
		return Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
    }
}
