package app.survey;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon der Größe 20x20, dessen Inhalt vom TreeNodeRenderer gezeichnet wird.
 * 
 */
final class IconPainter implements Icon {

    /**
     * Zeichnet die Icons.
     * 
     * @link aggregationByValue
     */
    private TreeNodeRenderer painter;

    /**
     * Ctor.
     * 
     * @param painter Zeichnet die Icons.
     */
    IconPainter(final TreeNodeRenderer painter) {
        this.painter = painter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintIcon(final Component component, final Graphics graphics, final int x,
            final int y) {
        // The component argument is not used. The renderer should draw within the 20x20 area
        // reported to Swing, starting at x and y.
        painter.paintDecorations(graphics, x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getIconWidth() {
        return 20;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getIconHeight() {
        return 20;
    }
}
