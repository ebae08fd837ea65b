package app.survey;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer using the result formatter.
 */
final class ValueFormattingRenderer extends DefaultListCellRenderer {

    /** The format to use against each value. */
    private ValueFormatter format;

    /**
     * Creates a renderer rendering a value according to the given result format.
     */
    ValueFormattingRenderer(TransferPanel target, ValueFormatter valueFormatter) {
        super();
        format = valueFormatter;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The formatted text, not the raw value, goes to the default renderer. The list shows the
        // formatter's output while its model keeps the original objects.
        return super.getListCellRendererComponent(list, format.format(value), index, isSelected, cellHasFocus);
    }

}
