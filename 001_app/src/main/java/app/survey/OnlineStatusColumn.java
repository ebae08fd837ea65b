/*
 * Table column that shows each row's online run status, read from the entry at the same index in
 * the given list table model. The column's declared class is `PortalStatus`, and its preferred
 * width is 100.
 */
package app.survey;

public final class OnlineStatusColumn extends ColumnDefinition {
    private ListTableModel2 model;

    public OnlineStatusColumn( ListTableModel2 model ) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Online-Durchführungs-Status";
    }

    @Override
    protected final Class getColumnClass() {
        return PortalStatus.class;
    }

    @Override
    protected final int getPreferredWidth() {
        return 100;
    }

    /**
     * Index `i` is passed directly to the model, so it must be a valid model row index.
     */
    @Override
    protected final Object getValue( int i ) {
        return this.model.getEntry( i ).getOnlineRunStatus();
    }
}
