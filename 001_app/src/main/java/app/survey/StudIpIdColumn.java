/*
 * A hidden string column that shows and edits each row's Evaluation property STUDIP_VL_ID. Edits
 * go straight to the model's entry through setProperty.
 */
package app.survey;

public final class StudIpIdColumn extends ColumnDefinition {
    private ListTableModel2 model;

    public StudIpIdColumn(ListTableModel2 model) {
        super();
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Stud.IP Id";
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final boolean isEditable() {
        // The column is editable only while model.editable2 is false.
        return !model.editable2;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final void applyValue(Object value, int row) {
        // The cast relies on the table passing a String, which getColumnClass declares.
        String s = (String) value;

        Evaluation entry = model.getEntry(row);
        entry.setProperty(EventAttribute.STUDIP_VL_ID, s);
    }

    @Override
    public final Object getValue(int row) {
        Evaluation entry = model.getEntry(row);
        return entry.getProperty(EventAttribute.STUDIP_VL_ID);
    }
}
