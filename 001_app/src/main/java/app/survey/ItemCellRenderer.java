package app.survey;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Shows the answer scales of a SharedComboBox by their description, with the full text as tooltip.
 */
final class ItemCellRenderer extends BasicComboBoxRenderer {

    ItemCellRenderer(SharedComboBox box) {
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        String text = value instanceof EvalScheme ? ((EvalScheme) value).describe() : String.valueOf(value);
        list.setToolTipText(text);
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
