package app.survey;

import java.util.ArrayList;

/**
 * Step that links the questionnaire's catalogs to the open evaluation before running.
 */
public final class SurveyResultsStep extends QuestionnairePdfWriter {

    public SurveyResultsStep() {
        super(true);
    }

    /**
     * Catalog linking and the FinishVisitor registration happen only when the step is not skipped.
     * SaveVisitor is always registered, after super.execute().
     */
    @Override
    public final void execute() {
        if (!isSuppressed()) {
            Evaluation2 eval = MainFrame.requireOpenEvaluation();
            for (QuestionCatalog catalog : (ArrayList<QuestionCatalog>) questionnaire.getAssignedCatalogs()) {
                eval.linkCatalog(catalog);
            }
            DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
        }
        super.execute();
        DataChangeDispatcher.dispatch(SaveVisitor.getInstance());
    }

}
