package app.survey;

/**
 * Column with the names of the additional lecturers of each row's course.
 */
public final class AdditionalLecturerColumn extends ColumnDefinition {

    private ListTableModel2 model;

    public AdditionalLecturerColumn(ListTableModel2 model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Weitere DozentInnen";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int row) {
        return model.getEntry(row).getAdditionalLecturerNames();
    }
}
