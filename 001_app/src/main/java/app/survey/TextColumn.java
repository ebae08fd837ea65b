/*
 * Always-editable string column for a PersonTableModel that shows one free text field of each
 * person, chosen by index, under a title given at construction.
 */
package app.survey;

final class TextColumn extends ColumnDefinition
{

    @Override
    public final String getTitle()
    {
        return title;
    }

    @Override
    protected final Class getColumnClass()
    {
        return java.lang.String.class;
    }

    @Override
    public final boolean isEditable()
    {
        return true;
    }

    @Override
    protected final void applyValue(Object obj, int i)
    {
        String s = (String)obj;
        // Edits are written straight to the free field of the person at row i.
        model.getPerson(i).setFreeField(index, s);
    }

    @Override
    protected final Object getValue(int i)
    {
        String s;
        // A missing value is shown as an empty string instead of null.
        if((s = model.getPerson(i).getFreeField(index)) == null)
            s = "";
        return s;
    }

    public TextColumn(PersonTableModel persontablemodel, int i, String s)
    {
        super();
        model = persontablemodel;
        index = i;
        title = s;
    }

    private int index;
    private String title;
    private PersonTableModel model;
}
