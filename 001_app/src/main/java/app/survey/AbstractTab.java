package app.survey;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Abstract definition of an adaptable view
 */
public abstract class AbstractTab {
    boolean enabled = true;

    protected AbstractTab() {
        // Every tab registers a FlagResetTask with MainFrame when it is constructed.
        MainFrame.addPendingTask(new FlagResetTask(this));
    }

    public abstract JComponent createComponent();

    /**
     * Updates this tab if it is enabled.
     */
    public final void refresh() {
        // A disabled tab skips onUpdate entirely.
        if (enabled) {
            onUpdate();
        }
    }

    protected abstract void onUpdate();

    public Color getBackground() {
        return GuiConstants.lightBlue;
    }
}
