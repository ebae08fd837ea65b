/*
 * Handles clicks on an EvaluationPanel's online and offline labels. A click on a label that is
 * enabled and not yet selected asks EvaluationPanel to switch to ONLINE or OFFLINE, with the
 * matching messages.
 */
package app.survey;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OnlineStatusMouseListener extends MouseAdapter {

    private EvaluationPanel panel;

    OnlineStatusMouseListener(EvaluationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        SelectableLabel l = (SelectableLabel) e.getSource();
        // Clicks on a selected or disabled label do nothing.
        if (!l.selected) {
            if (l.enabledState) {
                if (e.getSource() == panel.onlineStatus) {
                    // Checked again against the panel's own onlineStatus field, although the
                    // clicked label was already tested above.
                    if (!panel.onlineStatus.selected) {
                        EvaluationPanel.changeOnlineStatus(panel, OnlineStatus.ONLINE,
                                "Online setzen.", "Anzeige im Portal ändern");
                    }
                }
                if (e.getSource() == panel.offlineStatus) {
                    EvaluationPanel.changeOnlineStatus(panel, OnlineStatus.OFFLINE,
                            "Offline setzen", "Anzeige im Portal ändern");
                }
            }
        }
    }
}
