package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Switches the current detail panel of a table view when another tab is chosen. The panel being
 * left writes its values into the current item first.
 */
final class TabChangeListener implements ChangeListener {

    private TableViewPanel view;

    TabChangeListener(TableViewPanel view) {
        this.view = view;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        int index = view.tabbedPane.getSelectedIndex();
        if (index < 0 || index >= view.panels.size()) {
            return;
        }
        AbstractFormSection next = (AbstractFormSection) view.panels.get(index);
        if (next == view.currentPanel) {
            return;
        }
        if (view.currentPanel != null && view.currentItem != null) {
            view.currentPanel.setValue(view.currentItem);
        }
        view.currentPanel = next;
        if (view.currentItem != null) {
            next.reset();
        }
    }
}
