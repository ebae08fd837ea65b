package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Table whose first column is a new PrintedQuestionsColumn.
 */
public final class HeaderedColumnList extends SendMailTable {

    /**
     * Constructs new table for the given collection.
     */
    public HeaderedColumnList(Collection n) {
        super(n);
    }

    /**
     * Returns table columns from my superclass, with the first
     * PrintedQuestionsColumn removed and a new one put in front.
     */
    @Override
    public final ArrayList createRows() {
        ArrayList cols = super.createRows();

        // find the first PrintedQuestionsColumn and remove it
        for (Iterator i = cols.iterator(); i.hasNext();) {
            ColumnDefinition col = (ColumnDefinition) i.next();
            // Exact class comparison, so subclasses of PrintedQuestionsColumn are never removed.
            if (col.getClass() != PrintedQuestionsColumn.class)
                continue;
            i.remove();
            // Only the first match is removed. Later ones stay in the list.
            break;
        }

        // Inserted even when nothing was removed, so the list can grow by one column.
        cols.add(0, new PrintedQuestionsColumn(this, true));
        return cols;
    }

}
