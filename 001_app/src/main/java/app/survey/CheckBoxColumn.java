/*
 * Provides a table column whose cell renderer and editor both receive the whole row object of an
 * AnswerRangeTableModel, not a single field. One ChangeButtonRenderer and one ToggleCellEditor
 * built on a JCheckBox are created per column instance and reused for every row. The column title
 * is empty.
 */
package app.survey;

import javax.swing.JCheckBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Spalte mit einem Markierungsfeld je Zeile.
 */
final class CheckBoxColumn extends ColumnDefinition
{
    /**
     * The field getText holds the single renderer instance that getRenderer returns for any column
     * index.
     */
    private ChangeButtonRenderer getText;
    private ToggleCellEditor editor;
    private AnswerRangeTableModel model;

    CheckBoxColumn(AnswerRangeTableModel model)
    {
        this.model = model;
        getText = new ChangeButtonRenderer(model);
        editor = new ToggleCellEditor(model, new JCheckBox());
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    protected Class getColumnClass()
    {
        return EvalScheme.class;
    }

    @Override
    public TableCellRenderer getRenderer(int column)
    {
        return getText;
    }

    @Override
    public TableCellEditor getEditor(int column)
    {
        return editor;
    }

    @Override
    public boolean isEditable()
    {
        // The column is editable exactly while the model's multiSelect flag is set.
        return model.multiSelect;
    }

    @Override
    protected void applyValue(Object obj, int row)
    {
        //nichts
    }

    @Override
    protected Object getValue(int row)
    {
        // The row object itself is the cell value, which is why getColumnClass reports EvalScheme
        // rather than a primitive type.
        return model.getRow(row);
    }
}
