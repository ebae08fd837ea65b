/*
 * Builds a settings tab holding one alignment combo box for the default question-text alignment,
 * with an explanatory label above it. The combo box is stored in the owning dialog's settingsPanel
 * field, so the dialog reads the chosen value rather than this tab. reset and setValue are empty.
 */
package app.survey;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Settings for default alignment
 */
final class DefaultSettingsTab extends AbstractFormSection {

    private PaperSettingsDialog dialog;

    
    /**
     * Creates a new instance of DefaultSettingsTab
     */
    DefaultSettingsTab (PaperSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final JComponent createComponent() {
        // Each call replaces the dialog's previous combo box with a new one.
        dialog.settingsPanel = UiFactory.createAlignmentComboBox((ChangeNotifier) null);
        // wrapAfter(1) puts the label and the combo box on separate rows.
        JPanel panel = new JPanel(new MigLayout(new LC().wrapAfter(1)));
        panel.add (UiFactory.createLabel
                ("<html>Standardausrichtung für Fragetexte, " +
                "wenn im Katalog nichts anderes definiert ist." +
                "</html>"));
        panel.add (dialog.settingsPanel, new CC().growX());
        return panel;
    }

    @Override
    public final String getTitle() {
        return "Standardeinstellungen";
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setValue(Object value) {
    }

    @Override
    public final String getKey() {
        return "Standardeinstellungen für Fragebögen festlegen";
    }
}
