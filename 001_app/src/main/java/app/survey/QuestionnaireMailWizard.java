/*
 * Drives an e-mail wizard for questionnaires. The pages run from the target panel through an
 * optional type choice and a preview to the mail editor and a summary. Subclasses supply the sheet
 * settings panel and the cover sheet tab; the constructor builds both before creating the previews
 * that wrap them. getAction reads the QuestionnaireMailSettings held in config and turns it into
 * one export task per entry and one load task per selection. With category e-mails it also adds
 * per-category zip tasks. It then returns a mailer set up from the mail editor. Every cast of
 * config relies on createConfig returning QuestionnaireMailSettings.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Wizard that sends questionnaires by e-mail.
 */
public abstract class QuestionnaireMailWizard extends WizardDialog {

    /**
     * Created on the first getPanel call and reused after that, so createFirstPage and
     * createNextPage compare against the same instance.
     */
    private EmailTargetPanel panelCache;

    /**
     * Reached only when the GENERIC_QUESTIONNAIRES feature is on and there are entries.
     */
    private QuestionnaireTypePage defaultState = new QuestionnaireTypePage();

    // Preview for normal questionnaires.
    private QuestionnairePreviewTab firstState;

    // Preview for cover sheets.
    private QuestionnairePreviewTab secondState;

    private MailWizardPage completeState = new MailWizardPage(this);

    private MailSummaryPage finalState = new MailSummaryPage();

    Task mailSettings;

    private SheetSettingsPanel questionnaire;
    private CoverSheetTextTab answerModel;

    /**
     * Allocate a questionnaire mail wizard.
     *
     * @param mailSettings the mail settings.
     */
    protected QuestionnaireMailWizard(Task mailSettings) {
        super("Frageb\u00f6gen per E-Mail senden");

        this.mailSettings = mailSettings;

        // These abstract methods run inside the superclass constructor, so subclass fields are not
        // yet initialized there. Their results must exist before the preview tabs, which take them
        // as arguments.
        questionnaire = refreshPage();
        answerModel = createAnswerModel();

        firstState = new QuestionnairePreviewTab(questionnaire);
        secondState = new QuestionnairePreviewTab(answerModel);

        buildDialog();
    }

    private EmailTargetPanel getPanel() {
        if (panelCache == null) {
            panelCache = new EmailTargetPanel(questionnaire);
        }
        return panelCache;
    }

    protected abstract SheetSettingsPanel refreshPage();

    protected abstract CoverSheetTextTab createAnswerModel();

    /** {@inheritDoc} */
    @Override
    protected final TabPanel createNextPage() {
        // From the target page: feature on with entries leads to the type page; no entries skip
        // the previews and go straight to the mail page; feature off with entries leads to the
        // normal preview.
        if (currentPage == getPanel()) {
            if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES) && !((QuestionnaireMailSettings) config).entries.isEmpty()) {
                return defaultState;
            } else if (((QuestionnaireMailSettings) config).entries.isEmpty()) {
                return completeState;
            } else {
                return firstState;
            }
        } else if (currentPage == defaultState) {
            // Only NORMAL_QUESTIONNAIRE shows the normal preview; any other source shows the cover
            // sheet preview.
            if (((QuestionnaireMailSettings) config).source == QuestionnaireKind.NORMAL_QUESTIONNAIRE) {
                return firstState;
            } else {
                return secondState;
            }
        } else if (currentPage == firstState || currentPage == secondState) {
            return completeState;
        } else if (currentPage == completeState) {
            return finalState;
        } else {
            // Any page outside the flow, including the summary, throws; isNextEnabled returns
            // false on the summary page.
            throw new IllegalStateException();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final TabPanel createFirstPage() {
        return getPanel();
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean isNextEnabled() {
        // Exactly one of Next and Finish is enabled at a time, and the switch happens on the
        // summary page.
        return currentPage != finalState;
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean isFinishEnabled() {
        return currentPage == finalState;
    }

    /** {@inheritDoc} */
    @Override
    public final ProgressTask getAction() {
        QuestionnaireMailer mailer = new QuestionnaireMailer();

        MailEditorPanel mailEditor = ((QuestionnaireMailSettings) config).user;

        // Liste der app.survey.MailSendTask Einträge.
        List subTasks = new ArrayList();

        // Only generate forms if there is anybody to send to.
        if (!((QuestionnaireMailSettings) config).entries.isEmpty()) {
            // One writer is configured once and shared by every export action of this run; the
            // flags and texts come from the sheet settings panel.
            if (((QuestionnaireMailSettings) config).source == QuestionnaireKind.NORMAL_QUESTIONNAIRE) {
                QuestionnairePdfWriter pdfWriter = new QuestionnairePdfWriter();
                pdfWriter.setDrawMarkBoxes(questionnaire.isHeadingChecked());
                pdfWriter.configure(questionnaire.getSubHeadingText(),
                        questionnaire.getHeadingText(),
                        questionnaire.getPdfCopies(),
                        questionnaire.isAligned(),
                        questionnaire.isParticipantCountUsed(),
                        questionnaire.getSecondCount(),
                        questionnaire.getFirstCount(),
                        questionnaire.isRepeatPerSheet());

                for (Iterator entryIterator = ((QuestionnaireMailSettings) config).entries.iterator(); entryIterator.hasNext();) {
                    Evaluation session = (Evaluation) entryIterator.next();

                    QuestionnaireExportAction action = new QuestionnaireExportAction(session, pdfWriter, (QuestionnaireMailSettings) config);
                    subTasks.add(action);
                }
            } else {
                CoverSheetPdfWriter pdfWriter = new CoverSheetPdfWriter();
                // Cover sheets are exported for the questionnaire chosen in the cover sheet tab
                // before any tasks are built.
                pdfWriter.export(answerModel.getSelectedQuestionnaire(), answerModel.getPdfCopies(), answerModel.isRepeatPerSheet());

                for (Iterator entryIterator = ((QuestionnaireMailSettings) config).entries.iterator(); entryIterator.hasNext();) {
                    Evaluation session = (Evaluation) entryIterator.next();

                    QuestionnaireExportAction action = new QuestionnaireExportAction(session, pdfWriter, (QuestionnaireMailSettings) config);
                    subTasks.add(action);
                }
            }
        }

        // Selections add load tasks whether or not there are entries.
        if (!((QuestionnaireMailSettings) config).selections.isEmpty()) {
            for (Iterator iterator = ((QuestionnaireMailSettings) config).selections.iterator(); iterator.hasNext();) {
                Evaluation session = (Evaluation) iterator.next();

                LoadQuestionnaireTask action = new LoadQuestionnaireTask(session, (QuestionnaireMailSettings) config);
                subTasks.add(action);
            }
        }

        // Group the tasks per category when category e-mails are selected.
        if (((QuestionnaireMailSettings) config).course == MailRecipientMode.CATEGORY_EMAILS) {
            // Categories
            HashMap map = new HashMap();
            // Every task is cast to MailSendTask, so all tasks built above must be of that kind.
            // Each task is filed under its evaluation's category and has its recipients cleared.
            for (Iterator iterator = subTasks.iterator(); iterator.hasNext();) {
                MailSendTask task = (MailSendTask) iterator.next();

                Category category = task.getEvaluation().getCategory();
                List affected = (List) map.get(category);
                if (affected == null) {
                    affected = new ArrayList();
                    map.put(category, affected);
                }
                affected.add(task);
                task.clearRecipients();
            }
            // This loop runs after the first one ends, so appending to subTasks never happens
            // while that list is being iterated. Example: two tasks in one category and one in
            // another add two ZipAndMailTasks, giving five items.
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                Category category = (Category) iterator.next();
                subTasks.add(new ZipAndMailTask(category, (List) map.get(category), (QuestionnaireMailSettings) config));
            }
        }

        // Configure the mailer.
        mailer.setItems(subTasks);
        // Editor values are read once, when getAction runs; later edits do not reach this mailer.
        mailer.addCcs(mailEditor.getCcText());
        mailer.addAttachment(mailEditor.getAttachmentFile());
        mailer.setFromAddress(MailEditorPanel.getSenderAddress());
        mailer.setFromName(MailEditorPanel.getSenderName());
        mailer.setSubject(mailEditor.getSubject());
        mailer.setBody(mailEditor.getBody());

        // Set up completion callback.
        mailer.setCancelHandler(new RunAndNotifyListener(this, mailer));

        // The report listener goes into the mailer's public messageListener field, next to the
        // cancel handler set just above.
        QuestionnaireMailReportListener callback = new QuestionnaireMailReportListener(this, mailer);
        mailer.messageListener = callback;

        return mailer;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public final String getDescription() {
        return "Frageb\u00f6gen per E-Mail versenden";
    }

    @Override
    protected final ImportModel createConfig() {
        // Every cast of config in this class depends on this return type.
        return new QuestionnaireMailSettings();
    }
}
