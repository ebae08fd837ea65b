/*
 * Table column that shows and edits the name of each Evaluation row in a ListTableModel2. It
 * writes through setName and reads through getName2 on the entry at the given row index.
 */
package app.survey;

public final class CourseNameColumn extends ColumnDefinition {

    private ListTableModel2 model;

    public CourseNameColumn(ListTableModel2 parent) {
        super();
        model = parent;
    }

    @Override
    public final String getTitle() {
        return "Name";
    }

    @Override
    public final boolean isEditable() {
        // The column is editable exactly when the model's editable2 flag is not set.
        return !model.editable2;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 300;
    }

    @Override
    public final int getMaxWidth() {
        return 100;
    }

    @Override
    public final void applyValue(Object val, int index) {
        String s = (String) val;
        // The cast assumes the table passes a String, which matches the String column class
        // declared above.
        model.getEntry(index).setName(s);
    }

    @Override
    public final Object getValue(int index) {
        Evaluation entry = model.getEntry(index);
        return entry.getName2();
    }
}
