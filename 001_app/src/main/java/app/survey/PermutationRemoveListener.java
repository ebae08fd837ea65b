/*
 * Disables the last enabled permutation field and lowers the tab's count, but refuses with an
 * error message when only two permutations remain.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class PermutationRemoveListener implements ActionListener {

    private PermutationsTab dialog;

    PermutationRemoveListener(PermutationsTab o1) {
        dialog = o1;
        }

    public final void actionPerformed(ActionEvent ae1) {
        if (dialog.count == 2) {
            UiFactory.showErrorMessage(Messages.getMessage("klausoptionsdialog.err.need.at.least.two.permutations"));
            return;
        }
        // The last enabled field sits at index count-1. For example, with count 5 field 4 is
        // disabled and count becomes 4.
        JTextField tf = (JTextField)dialog.answerFields.elementAt(dialog.count-1);
        tf.setEnabled(false);
        dialog.count --;
        dialog.countLabel.setText("" + dialog.count);
        dialog.onlyPermutations = true;
        }
    }
