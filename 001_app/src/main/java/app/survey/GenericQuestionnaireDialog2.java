/*
 * Add panel for generic questionnaires. getEditor supplies the questionnaire page, and
 * getExtraComponent adds a transfer list of question catalogs. On submit, getEnteredText checks
 * the page, creates an Evaluation, assigns the catalogs from the target side, reports the result
 * and retitles the panel. It returns null on success and an error text otherwise.
 */
package app.survey;

import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class GenericQuestionnaireDialog2 extends AbstractAddPanel {
    static {
        Logger.getLogger(GenericQuestionnaireDialog2.class);
    }

    private GenericQuestionnairePage questionnaire;
    private TransferPanel catalogList;

    @Override
    public final String getSubtitle() {
        return "Generischen Fragebogen anlegen";
    }

    @Override
    final String getButtonLabel() {
        return "Fragebogen anlegen";
    }

    @Override
    protected final void resetExtras() {
        // Reset offers all catalogs on the source side and empties the target side.
        this.catalogList.setSourceItems(QuestionCatalog.collectAllCatalogs());
        this.catalogList.setTargetItems(new LinkedList());
    }

    @Override
    final AbstractModelEditor getEditor() {
        // Created on first call and reused afterwards, so getEnteredText reads the same page.
        if (this.questionnaire == null) {
            this.questionnaire = new GenericQuestionnairePage();
        }
        return this.questionnaire;
    }

    /**
     * catalogList is assigned here, and resetExtras and getEnteredText both depend on it.
     */
    @Override
    final JComponent getExtraComponent() {
        JPanel panel = new JPanel(new MigLayout());
        this.catalogList = PanelFactory.buildSettingsPanel();
        this.catalogList.setPreferredSize(new Dimension(600, 400));
        SwingUtil.addHeading(panel, "Fragenkataloge");
        panel.add(this.catalogList);
        return panel;
    }

    @Override
    protected final String getEnteredText() {
        // A validation error is returned as is, before anything is created.
        String err = this.questionnaire.getValidationError();
        if (err != null) {
            return err;
        }
        ExamData examData = this.questionnaire.createQuestionnaire();
        Evaluation eval = Evaluation.create(examData);
        if (eval != null) {
            // Catalogs are assigned only after the evaluation exists, in the order of the target
            // list.
            eval.replaceAssignedCatalogs(this.catalogList.getTargetItems());
            MessageHub.reportInfo("Generischer Fragebogen \"" + eval.getName2() + "\" angelegt.");
            setTitle(eval.getName2());
            return null;
        }
        // A null result from Evaluation.create gives this fixed failure text.
        return "Konnte generischen Fragebogen nicht anlegen";
    }

    @Override
    public final String getViewName() {
        return "Generische Frageb\u00f6gen";
    }

    @Override
    public final String getTitle() {
        return "Generische Frageb\u00f6gen anlegen";
    }
}
