/*
 * On an action, shows the current page's getTitle result in an error dialog when it is non-null;
 * otherwise runs the dialog's cancelAction through WizardDialog.runPageAction.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ValidatingActionListener implements ActionListener {
    private WizardDialog controller;

    ValidatingActionListener(WizardDialog dialog) {
        this.controller = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        // Eingaben pruefen
        String err = controller.currentPage.getTitle();
        if (null != err) {
            JOptionPane.showMessageDialog(controller, err, Messages.getMessage("generic.er.title"),
                                          JOptionPane.ERROR_MESSAGE);
            // Returning here keeps the dialog's action from running while the page reports an
            // error.
            return;
        }
        // hinterlegte Aktion des Dialogs ausfuehren
        WizardDialog.runPageAction(controller, controller.cancelAction);
    }
}
