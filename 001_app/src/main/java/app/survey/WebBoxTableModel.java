package app.survey;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Table of the boxes on a page of a subject: title, order and whether each box is shown.
 */
public final class WebBoxTableModel extends ListTableModel2 {

    /** The name of the page. */
    String pageKey;

    /** The subject whose page it is. */
    Subject page;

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
        setRows(WebBox.listByPage(pageKey, page));
    }

    final WebBox getColumn(int row) {
        return (WebBox) rows.get(row);
    }

    @Override
    public final ArrayList createRows() {
        return new ArrayList(Arrays.asList(new ColumnDefinition[] { new TitleColumn(), new OrderColumnModel(this),
                new ActiveColumn(this) }));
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
