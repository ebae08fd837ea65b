/*
 * Table model of course categories: each row is a Category from the list given to the constructor,
 * and createRows supplies the column definitions that read cells from those rows. The order,
 * e-mail and usage-count columns hold this model and call getCategory to reach a row's Category,
 * while the inner name column calls it directly.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table of the course categories of an evaluation: name, order, e-mail address and how many
 * courses use each.
 */
public final class CategoryTableModel extends ListTableModel2 {

    public CategoryTableModel(List rows) {
        super(rows);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelKategorien";
    }

    /**
     * Casts the row object to Category, so a row of another type throws ClassCastException, and an
     * index outside the list fails in the list's get.
     */
    final Category getCategory(int row) {
        return (Category) rows.get(row);
    }

    @Override
    public final ArrayList createRows() {
        // The array order fixes the column order: name, order, e-mail, usage count.
        return new ArrayList(Arrays.asList(new ColumnDefinition[] { new NameColumn(), new OrderColumn(this),
                new EmailColumn(this), new CategoryUsageCountColumn(this) }));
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
