/*
 * A table header whose tooltip is the title of the owner's default column definition that matches
 * the header under the pointer. Titles are compared with the Messages collator; if none matches,
 * the normal header tooltip is used.
 */
package app.survey;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Zeigt den Spaltentitel als Tooltip, wenn der Cursor über einer Überschrift schwebt
 */
final class TooltipTableHeader extends JTableHeader
{
    private DataTable owner;

    TooltipTableHeader(DataTable owner, TableColumnModel cm)
    {
        super(cm);
        this.owner = owner;
    }

    @Override
    public String getToolTipText(MouseEvent c)
    {
        // getColumnIndexAtX yields -1 outside all columns, and the check in the loop then rejects
        // every definition.
        int col = columnModel.getColumnIndexAtX(c.getPoint().x);
        for (ColumnDefinition d : owner.tableModel.getDefaultColumns())
        {
            if (col != -1 && Messages.getCollator().equals(d.getTitle(), owner.getColumnName(col)))
            {
                return d.getTitle();
            }
        }
        return super.getToolTipText(c);
    }
}
