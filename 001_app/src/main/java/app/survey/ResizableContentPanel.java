/*
 * Panel that sizes itself for a collapsible owner. Its preferred width follows the content, and
 * its maximum width follows the content while the owner is expanded and the expand button while
 * collapsed. Its minimum size switches between the two sizes given at construction.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class ResizableContentPanel extends JPanel {

    private Dimension expandedMinimumSize;
    private Dimension compactMinimumSize;
    private JComponent content;
    private CollapsiblePanel owner;

    ResizableContentPanel(CollapsiblePanel owner, JComponent content, Dimension compactMinimumSize, Dimension expandedMinimumSize) {
        this.owner = owner;
        this.content = content;
        this.compactMinimumSize = compactMinimumSize;
        this.expandedMinimumSize = expandedMinimumSize;
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        dimension.width = content.getPreferredSize().width;
        return dimension;
    }

    @Override
    public final Dimension getMaximumSize() {
        Dimension result = super.getMaximumSize();
        if (!owner.collapsed) {
            result.width = content.getMaximumSize().width;
        }
        else {
            result.width = owner.expandButton.getWidth();
        }
        return result;
    }

    @Override
    public final Dimension getMinimumSize() {
        if (!owner.collapsed) {
            // The stored Dimension objects are returned themselves, so a caller that changes them
            // also changes later results.
            return compactMinimumSize;
        }
        else {
            return expandedMinimumSize;
        }
    }
}
