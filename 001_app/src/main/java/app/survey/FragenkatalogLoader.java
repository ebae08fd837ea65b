/*
 * Lazily loads the question catalogs of one evaluation, ordered by place, into a list. getResults
 * calls load first, and saving is a no-op that reports success.
 */
package app.survey;

final class FragenkatalogLoader extends LazyLoadable {
    private CatalogList results = new CatalogList();
    private ItemSelectionList evaluation;

    FragenkatalogLoader(final ItemSelectionList evaluation) {
        this.evaluation = evaluation;
    }

    @Override
    protected final boolean doLoad() {
        DbStatement load = null;
        try {
            // The list is cleared before querying, so a repeated load does not duplicate catalogs.
            results.clear();
            load = this.context.getPreparedStatement(
                    "SELECT id FROM fragenkatalog WHERE evalid=? ORDER BY place");
            load.setInt(1, this.evaluation.source.getId().intValue());
            ResultReader rs = load.executeQuery();
            // On a statement error the method reports failure and leaves the list empty.
            if (load.hasError())
                return false;
            while (rs.next()) {
                this.results.addItem(QuestionCatalog.forId(rs.getInt(1)));
            }
        } finally {
            // The statement is returned even after the early false return or an exception.
            this.context.returnPreparedStatement(load);
        }
        return true;
    }

    /**
     * Nothing to save.
     * @return true
     */
    @Override
    protected final boolean doSave() {
        return true;
    }

    final CatalogList getResults() {
        this.load();
        return this.results;
    }
}
