/*
 * Enables one more permutation field and raises the tab's count, up to 8; at 8 it shows an error
 * message instead.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class PermutationAddListener implements ActionListener {

    private PermutationsTab dialog;

    PermutationAddListener(PermutationsTab o1) {
        dialog = o1;
        }

    public final void actionPerformed(ActionEvent ae1) {
        if (dialog.count == 8) {
            UiFactory.showErrorMessage(Messages.getMessage("klausoptionsdialog.err.no.more.than.x.permuations.allowed", 8));
            return;
        }
        // count doubles as the index of the next disabled field, because fields 0 to count-1 are
        // the enabled ones. For example, with count 3 field 3 is enabled and count becomes 4.
        JTextField tf = (JTextField)dialog.answerFields.elementAt(dialog.count);
        tf.setEnabled(true);
        dialog.count ++;
        dialog.countLabel.setText("" + dialog.count);
        dialog.onlyPermutations = true;
        }
    }
