package app.survey;

/**
 * holds a reference to a TableViewPanel.
 *
 */
public final class ContextHolder {
    public final TableViewPanel owner;
    ContextHolder(TableViewPanel owner) {
    	this.owner=owner;
    }
}
