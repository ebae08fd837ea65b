/*
 * On a double click, or any click with a higher count, confirms the startup dialog with choice 0,
 * but only when the backup list has a selected entry.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Bestaetigt bei Doppelklick den ausgewaehlten Listeneintrag.
 */
final class DoubleClickSelector extends MouseAdapter {
    private StartupDialog owner;

    DoubleClickSelector(StartupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() <= 1) {
            return;
        }

        // getSelectedIndex returns -1 when nothing is selected, so a double click on an empty
        // selection does nothing.
        if (owner.backupList.getSelectedIndex() > -1) {
            owner.finish(0);
        }
    }
}
