/*
 * Table column titled Veranstaltung that shows, as text, the getName2 value of the course
 * belonging to each row of the abos model.
 */
package app.survey;

/**
 * Name der Veranstaltung eines Abos.
 */
final class AboCourseNameColumn extends ColumnDefinition {

    private AbosTableModel model;

    AboCourseNameColumn(AbosTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Veranstaltung";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int row) {
        // The row is looked up in the model on every call, so the value follows the model's
        // current items.
        return model.getItem(row).course.getName2();
    }
}
