/*
 * Scroll pane whose maximum width is pinned to the catalog panel's fixed width, while its maximum
 * height still comes from JScrollPane.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * A scroll-pane with a fixed maximum width.
 */
final class FixedWidthScrollPane extends JScrollPane
{
    FixedWidthScrollPane(QuestionCatalogPanel outer, Component content, int verticalPolicy,
                                int horizontalPolicy)
    {
        super(content, verticalPolicy, horizontalPolicy);
    }

    @Override
    public final Dimension getMaximumSize()
    {
        // The height stays as the superclass computes it; only the width is replaced, so layouts
        // can grow the pane vertically but never beyond the panel width.
        final Dimension superSize = super.getMaximumSize();
        superSize.width = QuestionCatalogPanel.PANEL_SIZE.width;
        return superSize;
    }
}
