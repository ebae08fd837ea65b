package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für den Löschen-Knopf im Textbereich.
 */
final class ClearTextListener implements ActionListener {

    private RecipientListDialog dialog;

    ClearTextListener(RecipientListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Leert das Textfeld des Dialogs.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Writes straight to the dialog's package-visible textField.
        dialog.textField.setText(null);
    }

}
