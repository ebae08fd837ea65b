package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Table of the course categories of an evaluation: name, order, e-mail address and how many
 * courses use each.
 */
public final class CategoryTableModel extends BaseTableModel {

    private Vector rows;

    private ColumnDefinition[] columns;

    public CategoryTableModel(List rows) {
        setRows(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelKategorien";
    }

    /** Copies the rows, so later changes to the caller's list do not show. */
    public final void setRows(List rows) {
        this.rows = new Vector(rows);
        fireTableDataChanged();
    }

    final Category getCategory(int row) {
        return (Category) rows.get(row);
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getCategory(row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (columns == null) {
            columns = new ColumnDefinition[] { new NameColumn(), new OrderColumn(this), new EmailColumn(this),
                    new UsageCountColumn4(this) };
        }
        return columns;
    }

    /** The category's name. */
    private final class NameColumn extends ColumnDefinition {

        @Override
        public final String getTitle() {
            return "Name";
        }

        @Override
        protected final Class getColumnClass() {
            return String.class;
        }

        @Override
        public final int getPreferredWidth() {
            return 200;
        }

        @Override
        protected final Object getValue(int row) {
            return getCategory(row).getName();
        }
    }
}
