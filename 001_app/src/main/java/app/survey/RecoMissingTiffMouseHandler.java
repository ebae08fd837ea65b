/*
 * Makes the panel's details link behave like a hyperlink. Hovering shows a hand cursor and leaving
 * restores the default cursor. A click opens a dialog with the details text about missing TIFFs.
 */
package app.survey;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RecoMissingTiffMouseHandler extends MouseAdapter {
    private RecognitionResultPanel panel;

    RecoMissingTiffMouseHandler(RecognitionResultPanel aParamRecognitionResultPanel) {
        panel = aParamRecognitionResultPanel;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        panel.detailsLink.setCursor(GuiConstants.defaultCursor);
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        panel.detailsLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Without details text, a click is ignored.
        if (panel.detailsText == null)
            return;

        UiFactory.openDialog(Messages.getMessage("reco.ti.misssing.tiffs"),
                panel.detailsText);
    }
}
