package app.survey;

import javax.swing.JComponent;

/**
 * Layout settings of the paper questionnaires, taken from the dialog's preview step.
 */
final class LayoutTab extends AbstractFormSection {

    private PaperSettingsDialog dialog;

    LayoutTab(PaperSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final JComponent createComponent() {
        return dialog.previewPanel.createMainPanel();
    }

    @Override
    public final String getTitle() {
        return "Layout";
    }

    /**
     * Nothing to reset or set; the state lives in the dialog's preview step.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final void setValue(Object value) {
    }

    @Override
    public final String getKey() {
        return "Layout der Papierfragebögen festlegen";
    }
}
