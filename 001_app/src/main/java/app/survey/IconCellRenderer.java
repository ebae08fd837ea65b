/*
 * Decorates another table cell renderer. The delegate renders the cell, and when it returns a
 * JLabel, that label gets a header icon from the SortedTableModel, with the text to the left of
 * it.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer, der Icons für Tabellen anzeigt.
 */
final class IconCellRenderer implements TableCellRenderer
{
    TableCellRenderer delegate;
    private SortedTableModel iconProvider;


    public IconCellRenderer(SortedTableModel iconProvider,
        TableCellRenderer delegate)
    {
        this.iconProvider = iconProvider;
        this.delegate = delegate;
    }


    @Override
    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean selected, boolean focus, int row, int col)
    {
        // Any other component type is returned exactly as the delegate made it, with no icon.
        final Component supercomp =
            this.delegate.getTableCellRendererComponent(table, value, selected,
                focus, row, col);

        if (supercomp instanceof JLabel)
        {
            final JLabel comp = (JLabel) supercomp;
            comp.setHorizontalTextPosition(SwingConstants.LEFT);

            // The view index is converted because columns can be reordered. If model column 2 is
            // dragged to the front, view column 0 still gets model column 2's icon.
            int modelCol = table.convertColumnIndexToModel(col);

            // The icon is sized from the label's current font size, so it scales with the table
            // font.
            comp.setIcon(this.iconProvider.getHeaderIcon(modelCol,
                    comp.getFont().getSize()));
        }

        return supercomp;
    }
}
