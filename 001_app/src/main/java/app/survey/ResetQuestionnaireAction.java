/*
 * Action that resets the generic questionnaire of one evaluation at a time, after asking for
 * confirmation. getStatusMessage returns a message when the questionnaire is not printed yet or is
 * matched by Evaluation.BY_CATEGORY, and null otherwise.
 */
package app.survey;

import org.apache.log4j.Logger;

public class ResetQuestionnaireAction extends ResetEventAction {

    static {
        Logger.getLogger(ResetQuestionnaireAction.class);
    }

    public ResetQuestionnaireAction() {
        setMultiSelect(false);
        setRequiresConfirmation(true);
    }

    @Override
    public final String getName() {
        return "Generischen Fragebogen zurücksetzen";
    }

    @Override
    public final String getLabel() {
        return getName();
    }

    @Override
    public final String getStatusMessage(Evaluation qClass) {
        // The printed check comes first, so an evaluation without a questionnaire gets that
        // message even if BY_CATEGORY would also match.
        if (!qClass.hasQuestionnaire()) {
            return "Der Fragebogen ist noch nicht gedruckt.";
        } else if (Evaluation.BY_CATEGORY.matches(qClass)) {
            return "Der Fragebogen wird bereits verwendet. Sie m\u00fcssen zuerst die Deckbl\u00e4tter der"
                    + " verwendenden Veranstaltungen entwerten, bevor Sie diesen Fragebogen entwerten k\u00f6nnen.";
        } else {
            return null;
        }
    }
}
