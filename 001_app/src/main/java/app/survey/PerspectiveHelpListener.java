/*
 * Opens a help dialog for the application's current perspective. It uses that perspective's label
 * in the title and its help text as the body.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PerspectiveHelpListener implements ActionListener {
    private KlausApplication owner;

    PerspectiveHelpListener(KlausApplication klausApplication) {
        this.owner = klausApplication;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // The perspective is read at click time, so the dialog always matches the one active at
        // that moment.
        UiFactory.openDialog(Messages.getMessage("klaushelp.ti.current.persp", new Object[] {this.owner.currentPerspective.getLabel()}), this.owner.currentPerspective.getHelpText());
    }
}
