/*
 * Adds a yes/no radio row to a settings panel that controls whether the catalog found by
 * findHilveCatalog is linked to the open evaluation. createExtraPanel builds the row with "no"
 * preselected and a listener on each button. updateStatus enables the pair only when the catalog
 * is present and mirrors its actual membership. setHilveUsed links the catalog or submits a
 * removal, and on refusal shows a message and resyncs the buttons.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class HilveCatalogOptionPanel extends HilveSettingsPanel {
    JRadioButton yesRadio;
    private JRadioButton noRadio;
    /**
     * False only while onReset or updateStatus change the selection themselves, so readers of the
     * flag can tell those programmatic changes from user clicks.
     */
    boolean updatingSelection = true;

    @Override
    public final void onReset() {
        updatingSelection = false;
        super.onReset();
        updatingSelection = true;
    }
    final JComponent createExtraPanel() {
        final JLabel label = UiFactory.createLabel("HILVE-II-Katalog in dieser Evaluation verwenden");
        final JButton button = UiFactory.createButton("HILVE-II-Katalog in dieser Evaluation verwenden", "Wählen Sie hier \"nein\" wenn Sie in der aktuellen Evaluation das HILVE-II-Inventar nicht benötigen. Es verschwindet dann aus dem Katalogentwurf. Sie können sich jederzeit umentscheiden.");
        final ButtonGroup group = new ButtonGroup();
        this.yesRadio = UiFactory.createRadioButton("ja", (String) null, false);
        this.noRadio = UiFactory.createRadioButton("nein", (String) null, true);
        group.add(this.yesRadio);
        group.add(this.noRadio);
        this.noRadio.setSelected(true);
        this.yesRadio.addActionListener(new OptionToggleListener(this));
        this.noRadio.addActionListener(new HilveCatalogNoRadioListener(this));
        
        
        
        return UiFactory.createRow(new Component[]{label, Box.createHorizontalStrut(10), this.yesRadio, this.noRadio, Box.createHorizontalStrut(20), button});
    }    

    final void updateStatus() {
        super.updateStatus();
        final boolean present = isHilvePresent();
        
        this.yesRadio.setEnabled(present);
        this.noRadio.setEnabled(present);        
        
        // The selection is synced only when the catalog is present; otherwise the disabled buttons
        // keep their last state.
        if (present) {
            final boolean inCatalog = isInCatalog();
            updatingSelection = false;
            this.yesRadio.setSelected(inCatalog);
            this.noRadio.setSelected(!inCatalog);
            updatingSelection = true;
        }
    }

    /**
     * Checks whether the open evaluation's catalog items contain the catalog returned by
     * findHilveCatalog.
     */
    static boolean isInCatalog() {
        final QuestionCatalog hilve = findHilveCatalog();
        return MainFrame.requireOpenEvaluation().getCatalogItems().contains(hilve);
    }

    /**
     * Nimmt den HILVE-Katalog in die aktuelle Evaluation auf oder entfernt ihn daraus.
     */
    void setHilveUsed(boolean use) {
        final QuestionCatalog hilve = findHilveCatalog();
        if (use) {
            if (!isInCatalog()) {
                MainFrame.requireOpenEvaluation().linkCatalog(hilve);
                return;
            }
            // Linking twice is refused with a notice, and updateStatus then puts the radio pair
            // back in line with the real state.
            UiFactory.openDialog("Hinweis", "Der HILVE-2-Katalog ist bereits in dieser Evaluation verfügbar.");
            updateStatus();
            return;
        }
        final RemoveCatalogLinkAction removeAction = new RemoveCatalogLinkAction();
        // checkRemovable returns null when removal is allowed; any other value is an error text
        // that is shown instead of submitting.
        final String error = RemoveCatalogLinkAction.checkRemovable(hilve);
        if (error == null) {
            ActionRunner.submit(removeAction, hilve);
            return;
        }
        UiFactory.showMessage("Entfernen nicht möglich", error);
        updateStatus();
    }
}
