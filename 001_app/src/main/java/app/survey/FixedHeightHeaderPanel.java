/*
 * Panel whose maximum size takes the content component's maximum width but always reports the
 * height given at construction, so the content's own height limit does not apply.
 */
package app.survey;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class FixedHeightHeaderPanel extends JPanel {

    private JComponent content;
    private int fixedHeight;

    FixedHeightHeaderPanel(CollapsiblePanel owner, LayoutManager manager, JComponent content, int fixedHeight) {
        super(manager);
        this.content = content;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public final Dimension getMaximumSize() {
        Dimension size = content.getMaximumSize();
        size.height = fixedHeight;
        return size;
    }
}
