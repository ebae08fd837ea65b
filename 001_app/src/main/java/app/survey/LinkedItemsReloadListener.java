package app.survey;

final class LinkedItemsReloadListener extends EmptyListenerAdapter {
	private LinkedItemsPanel owner;

    /**
     * ctor
     * 
     * @param linkTable
     *            owner
     */
    LinkedItemsReloadListener(LinkedItemsPanel linkTable) {
        this.owner = linkTable;
    }

    @Override
    public void evaluationLinksChanged() {
        // Both a changed link and a reloaded list of evaluations reload the whole table.
        owner.reloadTable();
    }

    @Override
    public void subjectsChanged() {
        owner.reloadTable();
    }

}
