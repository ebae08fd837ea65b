/*
 * Renders a table cell as a button labelled "ändern". A selected cell takes the table's selection
 * colours; any other cell takes the table foreground and the look-and-feel button background.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

final class ChangeButtonRenderer extends JButton implements TableCellRenderer {
	
	private AnswerRangeTableModel source;

	/** Constructor */
    public ChangeButtonRenderer(AnswerRangeTableModel source) {
        super();
        this.source = source;
        setOpaque(true);
    }
    
    @Override
	public final Component getTableCellRendererComponent(JTable table,
    		Object value,
    		boolean isSelected, boolean hasFocus,
    		int row, int column) {
        if (isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
        } else{
          setForeground(table.getForeground());
          setBackground(UIManager.getColor("Button.background"));
        }
        // One button instance paints every cell, so each call resets colours, text and enabled
        // state. The button is enabled only while the source model's multiSelect flag is true.
        setEnabled(source.multiSelect);
        setText("ändern");
        return this;
    }
}
