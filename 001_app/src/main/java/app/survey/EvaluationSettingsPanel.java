/*
 * Settings tab for evaluations. Each createPanel call builds a new SpecEditorPanel from the
 * HistoryResultTexts instance, the owning dialog and the publication of the open subject. The
 * panel is given a fixed minimum size. The tab has no progress task and no title.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;

import org.apache.log4j.Logger;

public class EvaluationSettingsPanel extends TabPanel {

    private static final Logger log = Logger.getLogger(EvaluationSettingsPanel.class);

    private Dialog owner;

    public EvaluationSettingsPanel(Dialog owner) {
        this.owner = owner;
    }

    @Override
    public final String getName() {
        return "Einstellungen zur Auswertung";
    }

    @Override
    public final Component createPanel() {
        final Component panel = new SpecEditorPanel(HistoryResultTexts.getInstance(), owner,
                MainFrame.requireOpenFach().getPublication());
        // Preferred and minimum size are both 750 by 300, so the layout will not shrink the panel
        // below that size.
        panel.setPreferredSize(new Dimension(750, 300));
        panel.setMinimumSize(new Dimension(750, 300));
        return panel;
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }

    @Override
    public final String getTitle() {
        return null;
    }
}
