/*
 * Resets the panel's form model and then shows it, so each new catalog starts from the reset
 * state.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Setzt den Dialog zurueck und zeigt ihn an.
 */
final class NewCatalogWizardListener implements ActionListener {
        private QuestionCatalogPanel owner;

        NewCatalogWizardListener(QuestionCatalogPanel owner) {
            this.owner = owner;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            owner.formModel.reset();
            owner.formModel.setVisible(true);
        }
    }
