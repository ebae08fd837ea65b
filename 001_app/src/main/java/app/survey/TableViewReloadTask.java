package app.survey;

import javax.swing.SwingUtilities;

/**
 * Runs when one of the table view's actions has finished and reloads the table, keeping the
 * selection, so it shows what the action changed.
 */
final class TableViewReloadTask implements Task, Runnable {

    private TableViewPanel owner;

    TableViewReloadTask(TableViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Actions finish on the ActionRunner thread; the table is reloaded on the event thread.
        SwingUtilities.invokeLater(this);
    }

    @Override
    public final void run() {
        owner.reloadTable();
    }
}
