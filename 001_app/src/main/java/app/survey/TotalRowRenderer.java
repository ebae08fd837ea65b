/*
 * Cell renderer that lets another renderer build each cell and then recolors it. It gives the
 * total row its own colors and selected or focused cells highlight colors. Cells the host model
 * reports as not editable get gray text.
 */
package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class TotalRowRenderer implements TableCellRenderer {
    private TableCellRenderer delegate;
    private TableViewPanel host;
    
    public TotalRowRenderer(final TableViewPanel host, final TableCellRenderer delegate) {
        this.host = host;
        this.delegate = delegate;
    }
    
    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object o, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The delegate supplies the component and content; only colors are changed afterwards.
        final Component tableCellRendererComponent = this.delegate.getTableCellRendererComponent(table, o, isSelected, hasFocus, row, column);
        // the row just past the model's rows is the total row
        final boolean totalRow = row == this.host.getTableModel().getRowCount();
        // Unselected and unfocused cells are white, or the total-row color for the total row.
        // Selected or focused cells use green with white text on the total row and the system
        // highlight colors elsewhere.
        if (!isSelected && !hasFocus) {
            if (totalRow) {
                tableCellRendererComponent.setBackground(GuiConstants.totalRowColor);
                tableCellRendererComponent.setForeground(Color.black);
            }
            else {
                tableCellRendererComponent.setBackground(Color.white);
                tableCellRendererComponent.setForeground(Color.black);
            }
        }
        else if (totalRow) {
            tableCellRendererComponent.setBackground(GuiConstants.greenColor);
            tableCellRendererComponent.setForeground(Color.white);
        }
        else {
            tableCellRendererComponent.setBackground(SystemColor.textHighlight);
            tableCellRendererComponent.setForeground(SystemColor.textHighlightText);
        }
        // Checked last, so it overrides every foreground set above; a selected read-only cell
        // keeps its highlight background with gray text.
        if (!this.host.getTableModel().isCellEditable(row, column)) {
            tableCellRendererComponent.setForeground(Color.GRAY);
        }
        return tableCellRendererComponent;
    }
}
