/*
 * Table column that shows and edits one free text field, chosen by index, on the entries of a
 * ListTableModel2; its title is the event name Initializer returns for that index, and it reports
 * itself as not visible.
 */
package app.survey;

import de.talvano.zensus.Initializer;

final class ColumnValueAdapter extends ColumnDefinition
{

    @Override
    public final String getTitle()
    {
        return Initializer.getEventName(index);
    }

    @Override
    protected final Class getColumnClass()
    {
        return java.lang.String.class;
    }

    @Override
    protected final boolean isVisible()
    {
        return false;
    }

    @Override
    public final boolean isEditable()
    {
        // Editable only while the model's editable2 flag is false.
        if(!model.editable2)
            return true;
        else
            return false;
    }

    @Override
    protected final void applyValue(Object obj, int i)
    {
        String s = (String)obj;
        // The edited value is cast to String and written to the free field of the entry at row i.
        model.getEntry(i).setFreeField(index, s);
    }

    @Override
    protected final Object getValue(int i)
    {
        return model.getEntry(i).getFreeField(index);
    }

    ColumnValueAdapter(ListTableModel2 listtablemodel2, int i)
    {
        super();
        model = listtablemodel2;
        index = i;
    }

    private int index;
    private ListTableModel2 model;
}
