/*
 * Shows EvalType rows in three columns built by createRows: the name, the assigned catalogs and a
 * hidden catalog count. Each column keeps this model and reads its row through getRow.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table of the course types of an evaluation: name, assigned catalogs and their number.
 */
public final class VatTypeTableModel extends ListTableModel2 {

    public VatTypeTableModel(List rows) {
        super(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelVaTypen";
    }

    final EvalType getRow(int row) {
        return (EvalType) rows.get(row);
    }

    @Override
    public final ArrayList createRows() {
        // The columns are copied into a new ArrayList, because the list from Arrays.asList has a
        // fixed size.
        return new ArrayList(Arrays.asList(new ColumnDefinition[] { new NameColumn(),
                new AssignedCatalogsTableModel(this), new VatTypeCatalogCountColumn(this) }));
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
            // getRow is the enclosing model's method, since NameColumn is an inner class.
            return getRow(row).getName();
        }
    }
}
