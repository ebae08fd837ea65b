package app.survey;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zeigt bei einem Rechtsklick das Kontextmenue an.
 */
final class ContextMenuClickHandler extends MouseAdapter {
    private QuestionCatalogPanel panel;

    ContextMenuClickHandler(QuestionCatalogPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Clicks are ignored while the panel is busy.
        if (panel.updating) {
            return;
        }
        // A right-click selects the row under the pointer unless it is already selected,
        // then opens the menu at the click point.
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (!panel.isSelectedAt(e)) {
                panel.selectAt(e);
            }
            panel.showContextMenu(new Point(e.getX(), e
                    .getY()));
        }
    }
}
