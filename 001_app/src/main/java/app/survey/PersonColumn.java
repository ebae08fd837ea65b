package app.survey;

/**
 * Spalte mit der Person, auf die sich ein Kommentar bezieht.
 */
final class PersonColumn extends ColumnDefinition {

    private ZensusTableModel dataSource;

    PersonColumn(ZensusTableModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final String getTitle() {
        return "Person";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 120;
    }

    /**
     * A comment on the course as a whole has no person and shows an empty cell.
     */
    @Override
    public final Object getValue(int row) {
        Person person = this.dataSource.getRowAt(row).getPerson();
        return person == null ? "" : person.getDisplayName();
    }
}
