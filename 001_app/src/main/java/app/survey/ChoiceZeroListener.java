/*
 * Reports choice 0 to the owning startup dialog through finish, the same value a double-click on a
 * selected backup entry passes.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceZeroListener implements ActionListener {
        private StartupDialog owner;

        ChoiceZeroListener(StartupDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            owner.finish(0);
        }
    }
