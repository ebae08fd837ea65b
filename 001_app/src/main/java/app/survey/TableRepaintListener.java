package app.survey;

/**
 * Repaints the table of a table view after its detail tab stored the edited item, so the rows
 * show the new values.
 */
final class TableRepaintListener implements Executable {

    private TableViewPanel owner;

    TableRepaintListener(TableViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.table.repaint();
    }
}
