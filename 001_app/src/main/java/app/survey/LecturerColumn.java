/*
 * Table column that shows, for each row, the display name of the lecturer of the model's entry, as
 * a String column titled "DozentIn" with preferred width 150.
 */
package app.survey;

/**
 * Column with the lecturer of each row's course.
 */
public final class LecturerColumn extends ColumnDefinition {

    private ListTableModel2 model;

    public LecturerColumn(ListTableModel2 model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "DozentIn";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 150;
    }

    @Override
    public final Object getValue(int row) {
        // The name is read through the model on each call and not cached.
        return model.getEntry(row).getLecturer().getDisplayName();
    }
}
