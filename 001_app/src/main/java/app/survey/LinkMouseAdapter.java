package app.survey;

import de.talvano.common.Stuff;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the anonymizer link of the properties dialog in the browser; the hand cursor shows it is a
 * link.
 */
final class LinkMouseAdapter extends MouseAdapter {

    private EvaluationPropertiesDialog dialog;

    LinkMouseAdapter(EvaluationPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Stuff.c(dialog.anonymizeLink.getText());
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        dialog.anonymizeLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        dialog.anonymizeLink.setCursor(Cursor.getDefaultCursor());
    }
}
