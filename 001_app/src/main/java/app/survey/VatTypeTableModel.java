package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Table of the course types of an evaluation: name, assigned catalogs and their number.
 */
public final class VatTypeTableModel extends BaseTableModel {

    private Vector rows;

    private ColumnDefinition[] columns;

    public VatTypeTableModel(List rows) {
        setRows(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelVaTypen";
    }

    /** Copies the rows, so later changes to the caller's list do not show. */
    public final void setRows(List rows) {
        this.rows = new Vector(rows);
        fireTableDataChanged();
    }

    final EvalType getRow(int row) {
        return (EvalType) rows.get(row);
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getRow(row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (columns == null) {
            columns = new ColumnDefinition[] { new NameColumn(), new AssignedCatalogsTableModel(this),
                    new CatalogCountColumn2(this) };
        }
        return columns;
    }

    /** The course type's name. */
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
            return getRow(row).getName();
        }
    }
}
