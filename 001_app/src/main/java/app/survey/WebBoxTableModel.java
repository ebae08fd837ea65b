package app.survey;

import java.util.Vector;

/**
 * Table of the boxes on a page of a subject: title, order and whether each box is shown.
 */
public final class WebBoxTableModel extends BaseTableModel {

    /** The name of the page. */
    String pageKey;

    /** The subject whose page it is. */
    Subject page;

    private Vector rows = new Vector();

    private ColumnDefinition[] columns;

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelWebBoxes";
    }

    /**
     * Reads the boxes of the page again.
     */
    public final void load(String pageKey, Subject page) {
        this.pageKey = pageKey;
        this.page = page;
        rows = WebBox.listByPage(pageKey, page);
        fireTableDataChanged();
    }

    final WebBox getColumn(int row) {
        return (WebBox) rows.get(row);
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getColumn(row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (columns == null) {
            columns = new ColumnDefinition[] { new TitleColumn(), new OrderColumnModel(this), new ActiveColumn(this) };
        }
        return columns;
    }

    /** The box's title. */
    private final class TitleColumn extends ColumnDefinition {

        @Override
        public final String getTitle() {
            return "Titel";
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
            return getColumn(row).getTitle();
        }
    }
}
