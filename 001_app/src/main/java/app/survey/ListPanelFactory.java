package app.survey;

/**
 * Editor panel in a TreeDetailView that allows changing the contents of a
 * Ranking.
 */
public final class ListPanelFactory extends ItemListPanel {

    /**
     * Constructs empty editor
     */
    public ListPanelFactory(TreeDetailView parent) {
        super(parent);
    }

    @Override
    protected final BaseTablePanel createEditor(QuestionCatalogModel entry) {
        // Every entry gets its own RankingPanel, bound to this factory.
        return new RankingPanel(this, entry);
    }

}
