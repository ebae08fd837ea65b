package app.survey;

/**
 * Moves the time of the last save of an AutoSaveThread forward whenever its save task reports.
 */
final class TimestampUpdater implements SelectionListener {

    private AutoSaveThread owner;

    TimestampUpdater(AutoSaveThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(StatusMessage statusMessage) {
        owner.lastSave = System.currentTimeMillis();
    }
}
