package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

/**
 * Dialog that creates a new evaluation, as the main window hands it out.
 */
public interface QuestionnaireEditorHost {

    ZensusDialog getDialog();

    /**
     * @return the evaluation created by the last submit, or null
     */
    Evaluation2 getSection();

    void setNoticeText(String text);

    void setDialogListener(Task3 listener);

    void setCloseListener(CloseListener listener);
}
