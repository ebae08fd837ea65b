package app.survey;

/**
 * Hands the bulk actions of a table view all selected rows as their item.
 */
final class TableViewSelectionHolder implements ItemHolder {

    private TableViewPanel owner;

    TableViewSelectionHolder(TableViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final Object getItem() {
        return owner.getSelectedItems();
    }
}
