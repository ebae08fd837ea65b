package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Table model over a list of rows (courses unless a subclass says otherwise). The columns come from createRows, built once and kept;
 * editable2 tells the columns whether their cells may be edited.
 */
public abstract class ListTableModel2 extends BaseTableModel {

    protected ArrayList rows = new ArrayList();

    boolean editable2;

    private ColumnDefinition[] defaultColumns;

    protected ListTableModel2() {
    }

    protected ListTableModel2(Collection data) {
        setRows(data);
    }

    protected ListTableModel2(Collection data, boolean editable) {
        this(data);
        this.editable2 = editable;
    }

    /**
     * The columns of this model, in display order.
     */
    public abstract ArrayList createRows();

    @Override
    protected String getStorageKey() {
        return getClass().getName();
    }

    @Override
    public ColumnDefinition[] getDefaultColumns() {
        // Built on the first call, which may come from the superclass constructor.
        if (defaultColumns == null) {
            ArrayList list = createRows();
            defaultColumns = (ColumnDefinition[]) list.toArray(new ColumnDefinition[list.size()]);
        }
        return defaultColumns;
    }

    /**
     * Appends one column per free field of the courses (veranstaltung.freeN.name).
     */
    protected final void addCategories(ArrayList list) {
        for (int i = 1; i <= Initializer.countEvents(); i++) {
            list.add(new ColumnValueAdapter(this, i));
        }
    }

    /**
     * Replaces the rows; rows are copied from the collection.
     */
    public void setRows(Collection data) {
        rows = new ArrayList();
        if (data != null) {
            rows.addAll(data);
        }
        fireTableDataChanged();
    }

    /**
     * Only switches editing off; true leaves it as it is.
     */
    public final void setEditable(boolean editable) {
        if (!editable) {
            disableEditing(true);
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getRowValue(int row) {
        return rows.get(row);
    }

    /**
     * The course shown in the given row.
     */
    public Evaluation getEntry(int row) {
        return (Evaluation) getRowValue(row);
    }
}
