package app.survey;

final class RefreshListener8 extends EmptyListenerAdapter {
	private LinkedItemsPanel owner;

    /**
     * ctor
     * 
     * @param linkTable
     *            owner
     */
    RefreshListener8(LinkedItemsPanel linkTable) {
        this.owner = linkTable;
    }

    @Override
    public void onItemAdded() {
        // Both adding and removing reload the whole table.
        owner.reloadTable();
    }

    @Override
    public void onItemRemoved() {
        owner.reloadTable();
    }

}
