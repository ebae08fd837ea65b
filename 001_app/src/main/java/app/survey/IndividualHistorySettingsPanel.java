/*
 * A tab holding one SpecEditorPanel built for HistoryResultTexts and the publication of the open
 * Fach. createPanel returns that same editor each time. Every activation calls onReset on it, not
 * only the first. The tab supplies no title and no progress task.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;

import org.apache.log4j.Logger;

public class IndividualHistorySettingsPanel extends TabPanel {

    static {
        Logger.getLogger(IndividualHistorySettingsPanel.class);
    }

    private SpecEditorPanel panel;

    /**
     * Needs MainFrame.requireOpenFach() to succeed at construction. The editor is fixed at
     * 750x300, both preferred and minimum.
     */
    public IndividualHistorySettingsPanel(final Dialog owner) {
        // The editor takes the owning dialog and the publication read from the open Fach.
        panel = new SpecEditorPanel(HistoryResultTexts.getInstance(), owner, MainFrame.requireOpenFach().getPublication());
        panel.setPreferredSize(new Dimension(750, 300));
        panel.setMinimumSize(new Dimension(750, 300));
    }

    @Override
    public final String getName() {
        return "Einstellungen zur Auswertung";
    }

    @Override
    public final void onActivate() {
        panel.onReset();
    }

    @Override
    public final Component createPanel() {
        return panel;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
