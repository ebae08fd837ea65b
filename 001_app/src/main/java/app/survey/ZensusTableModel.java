/*
 * Table model whose rows are Comment objects held in a vector, shown through a fixed set of seven
 * columns built once. The row count is captured when the rows are set.
 */
package app.survey;

import java.util.Vector;

public final class ZensusTableModel extends BaseTableModel
{
    private Vector rows;
    /**
     * Snapshot of the vector size taken in setRows; later changes to the vector are not counted
     * until setRows is called again.
     */
    private int rowCount;
    private ColumnDefinition[] columns;
    
    public ZensusTableModel(final Vector list) {
        this.setRows(list);
    }
    
    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelZensur";
    }
    
    final void setRows(final Vector rows) {
        this.rows = rows;
        this.rowCount = rows.size();
    }
    
    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // The column set is built on first request and the same array is returned afterwards.
        if (this.columns == null) {
            this.columns = new ColumnDefinition[] { new CommentRawIdColumn(this), new CommentIdColumn(this), new RowTextColumn(this), new EventNumberColumn(this), new EventNameColumn(this), new PersonColumn(this), new CommentQuestionColumn(this) };
        }
        return this.columns;
    }
    
    @Override
    public final int getRowCount() {
        return this.rowCount;
    }
    
    @Override
    public final Object getRowValue(final int n) {
        final ZensusTableModel zensusTableModel = this;
        return zensusTableModel.getRowAt(n);
    }
    
    Comment getRowAt(final int n) {
        // The cast assumes every element of the row vector is a Comment.
        return (Comment) this.rows.get(n);
    }
}
