package app.survey;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Step of the result wizard that shows the settings of the chosen kind of result for the open
 * evaluation.
 */
final class EvalSettingsPanel extends TabPanel {

    private EvaluationResultWizard owner;

    private SpecEditorPanel settingsPanel;

    private MessageBundle shownBundle;

    EvalSettingsPanel(EvaluationResultWizard owner) {
        this.owner = owner;
    }

    /** The settings that belong to the result type chosen in the wizard. */
    private MessageBundle getBundle() {
        switch (((EvalResultSettings) settings).resultType) {
        case EVALRESULT_QM:
            return DeanReport.getInstance();
        case EVALRESULT_ALEXANDER:
            return AlexanderNormen.getInstance();
        case EVALRESULT_RANKING:
            return RankingSettings.getInstance();
        case EVALRESULT_DETAIL_ALL:
            return EvalWideDetailsSettings.getInstance();
        default:
            throw new IllegalStateException("unknown resultType " + ((EvalResultSettings) settings).resultType);
        }
    }

    @Override
    public final Component createPanel() {
        MessageBundle bundle = getBundle();
        // A new result type gets a new editor; the same type keeps its editor and its edits.
        if (settingsPanel == null || bundle != shownBundle) {
            shownBundle = bundle;
            settingsPanel = new SpecEditorPanel(bundle, owner, MainFrame.requireOpenEvaluation());
            settingsPanel.setPreferredSize(new Dimension(750, 300));
            settingsPanel.setMinimumSize(new Dimension(750, 300));
        }
        return settingsPanel;
    }

    @Override
    public final void onDeactivate() {
        if (settingsPanel != null) {
            settingsPanel.onRefresh();
        }
    }

    @Override
    public final String getName() {
        return "Auswertungseinstellungen ändern";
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
