package app.survey;

import java.util.Collection;

final class SingleQuestionValidator implements CollectionFormatter {
    private RankingView view;

    SingleQuestionValidator(RankingView view_) {
        this.view = view_;
    }
    
    /**
     * Validate given collection.
     * @param col collection with the selected question
     * @return message describing the problem, as delivered for a single question
     */
    @Override
    public final String format(Collection col) {
        // A null and an empty collection give the same message.
        if (col == null || col.isEmpty())
            return "Keine Frage ausgewählt.";
        
        if (col.size() > 1)
            return "Mehr als eine Frage ausgewählt.";
        
        // The single element must be a CatalogItem. Its problem text is whatever
        // AnswerWeightsPanel reports for its display model.
        CatalogItem i = (CatalogItem) col.iterator().next();
        AbstractQuestion d = i.getDisplayModel();
        return AnswerWeightsPanel.getProblem(d);
    }
}
