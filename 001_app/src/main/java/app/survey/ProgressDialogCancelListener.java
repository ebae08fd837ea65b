package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Bricht beim Drücken des Buttons den Task eines Dialogs ab und
 * deaktiviert den Button.
 */
final class ProgressDialogCancelListener implements ActionListener {

    /** Task des Dialogs */
    private ProgressTask section;

    /** Button, den der ProgressDialogCancelListener an/aus schaltet */
    private JButton button;

    /**
     * Erzeugt einen ProgressDialogCancelListener
     *
     * @param d Der Dialog dessen Button geschaltet werden soll
     * @param listen Der Task, der abgebrochen werden soll
     * @param button Der Button, der an/aus geschaltet werden soll
     */
    ProgressDialogCancelListener(ProgressDialog d, ProgressTask listen, JButton button) {
        this.section = listen;
        this.button = button;
    }

    /**
     * Markiert den Task als abgebrochen und deaktiviert den Button.
     * Wirft eine UnsupportedOperationException, wenn isRunnable() false liefert.
     * @param e Event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The check runs before any state change, so a task that is not runnable is left untouched
        // and the button stays enabled.
        if (!section.isRunnable()) {
            throw new UnsupportedOperationException();
        }
        // The task is marked aborted first, and then the button is disabled. A disabled Swing
        // button fires no further action events, so this listener cannot run again from it.
        section.aborted = true;
        button.setEnabled(false);
    }
}
