package app.survey;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class EditableTable extends JTable
{
    private AnswerPanel owner;

    EditableTable(AnswerPanel o, TableModel model)
    {
        super(model);
        owner = o;
    }

    /**
     * Adds empty rows to the model until the given row exists, then sets the value.
     * Null values are ignored.
     */
    @Override
    public final void setValueAt(Object aValue, int row, int column)
    {
        // A null value adds no rows.
        if (aValue == null)
            return;
        // For example, with 3 rows and row 5 the gap is 3, so rows 3, 4 and 5 are appended before
        // the value is set.
        int gap = row - owner.table.getRowCount() + 1;
        while (gap-- > 0)
            owner.model.insertAnswer(-1, null, 0);
        super.setValueAt(aValue, row, column);
    }
}
