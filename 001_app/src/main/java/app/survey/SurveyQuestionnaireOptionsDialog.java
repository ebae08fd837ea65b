/*
 * Survey version of the questionnaire options dialog: it answers the base class's hooks with
 * survey settings. It turns off participants and copy counts and supplies the message keys, the
 * default file-name help, the project placeholders and a SurveyPqDialog for heading options.
 */
package app.survey;

import java.util.List;

import javax.swing.JDialog;

public final class SurveyQuestionnaireOptionsDialog extends QuestionOptionsDialog {

    /**
     * Puts the survey placeholder key between "$$" delimiters after the fixed prefix.
     */
    public static final String FILE_NAME_PREFIX = "Fragebogen" + "_" + "$$"
            + PlaceholderUtil.surveyKey + "$$";

    /**
     * Built once when the class loads, with the plain variants of "mark" and "corr" as the
     * message's two arguments.
     */
    public static final String FILL_OUT_INSTRUCTION =
            Messages.getMessage(
                    "qp.filloutinstruction", Messages.getPlainVariant("mark"),
                    Messages.getPlainVariant("corr"));

    public SurveyQuestionnaireOptionsDialog(JDialog parent, ImportMode mode, List questionnaires, boolean includeDeleted) {
        super(parent, mode, questionnaires, includeDeleted);
    }

    @Override
    protected final String getFileNamePatternKey() {
        return "cpq.filename.pattern";
    }

    @Override
    protected final boolean hasParticipants() {
        return false;
    }

    @Override
    protected final boolean supportsCopyCount() {
        return false;
    }

    @Override
    protected final String getFileNameHelpText() {
        return FileNamePattern.getDefaultHelpText();
    }

    @Override
    protected final List getFileNameVariables() {
        return PlaceholderUtil.getProjectKeys();
    }

    @Override
    protected final AdvancedHeaderDialog createHeadingOptions() {
        return new SurveyPqDialog(this.dialog);
    }

    @Override
    protected final String getInstructionKey() {
        return "cpq.survey.instruction";
    }

}
