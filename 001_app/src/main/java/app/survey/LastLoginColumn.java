/*
 * Table column showing the last login of each row's supervisor as date-and-time text, or an empty
 * cell when no login is recorded.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Date;

final class LastLoginColumn extends ColumnDefinition
{
    private SupervisorTableModel source;


    LastLoginColumn(SupervisorTableModel source)
    {
        this.source = source;
    }


    @Override
    public final String getTitle()
    {
        return "Letztes Login";
    }


    @Override
    protected final Class getColumnClass()
    {
        // String matches what getValue returns: the formatted text, not a Date.
        return java.lang.String.class;
    }


    @Override
    public final Object getValue(int row)
    {
        final Long time;

        // The Long is read as epoch milliseconds for new Date. A null value yields an empty string
        // instead of a date.
        if ((time = this.source.getRow(row).getLastLogin()) != null)
        {
            return Stuff.formatDateTime(new Date(time.longValue()));
        }

        else
        {
            return "";
        }
    }
}
