package app.survey;

/**
 * Hidden by default; shows one more than countAdditionalLecturers() for the row.
 */
public final class LecturerCountColumn extends ColumnDefinition {
    private ListTableModel2 dataSource;

    public LecturerCountColumn(ListTableModel2 dataSource) {
        super();
        this.dataSource = dataSource;
    }

    /*********************************************************************
     * ColumnDefinition implementation
     *********************************************************************/
    
    public final String getTitle() {
        return "Anzahl DozentInnen";
    }

    protected final Class getColumnClass() {
        return Integer.class;
    }

    public final boolean isVisible() {
        return false;
    }

    public final Object getValue(final int rowIndex) {
        final Evaluation entry = dataSource.getEntry(rowIndex);
        // A row where countAdditionalLecturers() gives 2 shows 3.
        return entry.countAdditionalLecturers()+1;
    }
}
