package app.survey;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Tab of the course view that edits one part of the selected course; subclasses fill panel.
 */
abstract class WarningPanel extends AbstractFormSection {

    /** The content of the tab. */
    protected JPanel panel = new JPanel(new BorderLayout());

    protected WarningPanel(EventManager owner) {
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    /**
     * Stores the tab's values into the course.
     */
    @Override
    public void setValue(Object item) {
        loadItem(item);
    }

    /**
     * Writes the shown values into the course; nothing by default.
     */
    public void loadItem(Object item) {
    }

    @Override
    public void reset() {
    }
}
