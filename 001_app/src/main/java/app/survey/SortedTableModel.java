package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Sorted view of a table model. Clicking a header cell cycles the sort direction of its column
 * (ctrl keeps the other keys); the header shows the direction as an arrow. Rows are mapped
 * between view and model on demand and the mapping is dropped whenever the model changes.
 */
final class SortedTableModel extends AbstractTableModel {

    BaseTableModel model;

    /** Sort keys in order of priority; row is the model column, column the direction (1 or -1). */
    List sortKeys = new ArrayList();

    /** View row of each model row, or null until needed. */
    int[] viewIndexes;

    /** Model row of each view row, or null until needed. */
    private int[] modelIndexes;

    private JTableHeader header;

    private final RowMappingTableListener listener = new RowMappingTableListener(this);

    SortedTableModel(BaseTableModel model) {
        setTableModel(model);
    }

    /**
     * Shows another model; sort keys stay when it is the same one.
     */
    final void setTableModel(BaseTableModel newModel) {
        if (newModel == model) {
            resetCache();
            fireTableDataChanged();
            return;
        }
        if (model != null) {
            model.removeTableModelListener(listener);
        }
        model = newModel;
        model.addTableModelListener(listener);
        sortKeys.clear();
        resetCache();
        fireTableStructureChanged();
    }

    /** Sorts by clicks on the header and shows the directions in it. */
    final void setHeader(JTableHeader tableHeader) {
        header = tableHeader;
        header.addMouseListener(new SortHeaderListener(this));
        header.setDefaultRenderer(new IconCellRenderer(this, header.getDefaultRenderer()));
    }

    final boolean isSorted() {
        return !sortKeys.isEmpty();
    }

    final synchronized void resetCache() {
        modelIndexes = null;
        viewIndexes = null;
    }

    final void clearSortKeys() {
        sortKeys.clear();
        resetCache();
    }

    /** 1 ascending, -1 descending, 0 not sorted by this column. */
    final int getSortDirection(int column) {
        Position key = findKey(column);
        return key == null ? 0 : key.column;
    }

    /** Sets the direction of a column (0 removes it) and sorts again. */
    final void setSortKey(int column, int direction) {
        Position key = findKey(column);
        if (key != null) {
            sortKeys.remove(key);
        }
        if (direction != 0) {
            sortKeys.add(new Position(column, direction));
        }
        resetCache();
        fireTableDataChanged();
        if (header != null) {
            header.repaint();
        }
    }

    private Position findKey(int column) {
        for (Iterator it = sortKeys.iterator(); it.hasNext();) {
            Position key = (Position) it.next();
            if (key.row == column) {
                return key;
            }
        }
        return null;
    }

    /** The model's comparator for the column, else natural order for like values, else text. */
    final Comparator getComparator(int column) {
        Comparator comparator = model.getRowComparator(column);
        return comparator != null ? comparator : new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
                    return ((Comparable) o1).compareTo(o2);
                }
                return Messages.compareIgnoreCase(o1.toString(), o2.toString());
            }
        };
    }

    /** The arrow for a sorted column, sized to the header font; null otherwise. */
    final Icon getHeaderIcon(int column, int size) {
        int direction = getSortDirection(column);
        return direction == 0 ? null : new ArrowIcon(direction > 0, size);
    }

    private synchronized int[] getModelIndexes() {
        if (modelIndexes == null) {
            int n = model.getRowCount();
            RowComparator[] rows = new RowComparator[n];
            for (int i = 0; i < n; i++) {
                rows[i] = new RowComparator(this, i);
            }
            if (isSorted()) {
                Arrays.sort(rows);
            }
            modelIndexes = new int[n];
            for (int i = 0; i < n; i++) {
                modelIndexes[i] = rows[i].row;
            }
        }
        return modelIndexes;
    }

    final synchronized int[] getViewIndexes() {
        if (viewIndexes == null) {
            int[] toModel = getModelIndexes();
            viewIndexes = new int[toModel.length];
            for (int i = 0; i < toModel.length; i++) {
                viewIndexes[toModel[i]] = i;
            }
        }
        return viewIndexes;
    }

    /** The model row of a view row; a negative row (no selection) is returned as it is. */
    final int toModelRow(int viewRow) {
        return viewRow < 0 ? viewRow : getModelIndexes()[viewRow];
    }

    /** The row object behind a view row. */
    final Object getRawValueAt(int viewRow) {
        return model.getRowValue(toModelRow(viewRow));
    }

    @Override
    public final int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public final int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public final String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public final Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return model.isCellEditable(toModelRow(row), column);
    }

    @Override
    public final Object getValueAt(int row, int column) {
        return model.getValueAt(toModelRow(row), column);
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, toModelRow(row), column);
    }

    /** Triangle pointing up (ascending) or down. */
    private static final class ArrowIcon implements Icon {
        private final boolean up;
        private final int size;

        ArrowIcon(boolean up, int size) {
            this.up = up;
            this.size = Math.max(6, size - 4);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.GRAY);
            int top = y + size / 4;
            int bottom = top + size / 2;
            if (up) {
                g.fillPolygon(new int[] {x, x + size / 2, x + size}, new int[] {bottom, top, bottom}, 3);
            } else {
                g.fillPolygon(new int[] {x, x + size / 2, x + size}, new int[] {top, bottom, top}, 3);
            }
        }

        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }
    }
}
