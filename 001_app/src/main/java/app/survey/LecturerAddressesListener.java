/*
 * On action, writes the dialog's recipients into the dialog's parent mail editor. It then builds a
 * LecturerAddressTask for the open evaluation, gives it a cancel handler and submits it to
 * ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Übernimmt die Empfänger des Dialogs und startet die Aufgabe für die geöffnete Auswertung.
 */
final class LecturerAddressesListener implements ActionListener {

    final RecipientListDialog dialog;

    LecturerAddressesListener(RecipientListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MailEditorPanel.applyRecipients(dialog.parent, dialog.getRecipients());
        LecturerAddressTask applet = new LecturerAddressTask();
        Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        applet.survey = evaluation;
        // The cancel handler receives both this listener and the task.
        applet.setCancelHandler(new LecturerAddressesApplyAction(this, applet));
        ActionRunner.submit(applet);
    }

}
