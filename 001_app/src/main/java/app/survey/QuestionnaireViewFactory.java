package app.survey;

/**
 * List all questionnaires of a project.
 */
public final class QuestionnaireViewFactory extends ItemListPanel {

    /**
     * Creates a new list view.
     * 
     * @param owner
     */
    public QuestionnaireViewFactory(final TreeDetailView owner) {
        super(owner);
    }

    /**
     * Detail view for questionnaire.
     * 
     * @param iQuestionnaire 
     * @return detail view
     */
    @Override
    protected final BaseTablePanel createEditor(final QuestionCatalogModel iQuestionnaire) {
        // Every questionnaire opens in a new UserIdStep tied to this list.
        return new UserIdStep(this, iQuestionnaire);
    }
}
