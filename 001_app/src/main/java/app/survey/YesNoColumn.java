/*
 * A String column titled Online that shows "ja" for a row whose model entry reports hasLock() and
 * "nein" otherwise.
 */
package app.survey;

/**
 * Zeigt an, ob ein Eintrag online ist.
 */
final class YesNoColumn extends ColumnDefinition
{
    private SupervisorTableModel model;

    YesNoColumn(SupervisorTableModel model)
    {
        this.model = model;
    }

    @Override
    public String getTitle()
    {
        return "Online";
    }

    @Override
    protected Class getColumnClass()
    {
        return String.class;
    }

    @Override
    public Object getValue(int row)
    {
        if (model.getRow(row).hasLock())
        {
            return "ja";
        }
        else
        {
            return "nein";
        }
    }
}
