/*
 * Action on the QuestionCatalog held in the inherited value field. execute detaches the catalog
 * from the evaluation MainFrame reports as open and then sets that evaluation as its eval type.
 * getNotApplicableMessage says when the action must not run.
 */
package app.survey;

import de.talvano.zensus.Initializer;

public final class ReopenAction extends AbstractZeroBase {
    private String text;

    public ReopenAction() {
    }

    public ReopenAction(String description) {
        this.text = description;
    }

    @Override
    public final void execute() {
        // The unlink happens before setEvalType on the same catalog, and both steps use the
        // evaluation that is open at the time of the call.
        MainFrame.requireOpenEvaluation().unlinkCatalog((QuestionCatalog) this.value);
        ((QuestionCatalog) this.value).setEvalType(MainFrame.requireOpenEvaluation());
    }

    @Override
    public final String getName() {
        return "Erneut bearbeitbar machen";
    }

    @Override
    public final String getLabel() {
        // Uses the fixed label when no description was passed in.
        return this.text != null ? this.text : "Wieder in diese Evaluation übernehmen";
    }

    @Override
    public final String getDisplayName() {
        return this.getName();
    }

    @Override
    public final String getShortDescription() {
        return getName();
    }

    /**
     * Returns null when the action applies. When Initializer's first check holds, the catalog must
     * not be linked to another evaluation and must have no votes. Otherwise, with generic
     * questionnaires enabled, it must be an opinion catalog with no running exams. With neither
     * condition, nothing blocks the action.
     */
    @Override
    public final String getNotApplicableMessage(Object object) {
        QuestionCatalog catalog = (QuestionCatalog) object;
        if (Initializer.isUnizensus()) {
            if (catalog.hasLinkedOtherEval(MainFrame.requireOpenEvaluation())) {
                return "Dieser Katalog ist bereits in eine andere Evaluation verknüpft";
            }

            if (catalog.hasVotes()) {
                return "Zu diesem Katalog liegen bereits Bewertungen vor";
            }
        } else if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
            if (!catalog.isOpinion()) {
                return "Der Katalog ist bearbeitbar";
            }

            if (catalog.countRunningExams() > 0) {
                return "Dieser Katalog wird für einen bereits gedruckten generischen Fragebogen benutzt.";
            }
        }
        return null;
    }
}
