/*
 * Sets up the cover-sheet print tab for a list of courses. The questionnaires are the ids found
 * for the currently open evaluation. checkTarget refuses printing with a message when a
 * precondition fails. The checks run in a fixed order and the first failure is returned; null
 * means printing may go ahead.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import javax.swing.JDialog;

/**
 * Drucken von Deckblaettern einer Liste von Veranstaltungen.
 */
public final class CoverSheetListDialog extends CoverSheetTextTab {

    public CoverSheetListDialog(JDialog owner, ImportMode importMode) {
        // Passes null and false to the parent constructor; only the owner and import mode come
        // from the caller.
        super(owner, importMode, null, false);
    }

    @Override
    public final List getQuestionnaires() {
        return Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
    }

    @Override
    public final String checkTarget(Object value) {
        // Queries the ids again instead of reusing getQuestionnaires, so the check sees the
        // current state of the open evaluation.
        List items = Evaluation.findIdsByEvaluation(MainFrame
                .requireOpenEvaluation());
        // Courses kept by the BY_NAME filter already have a printed cover sheet or questionnaires;
        // they are listed in the message.
        List incomplete = Filter.retain(Evaluation.BY_NAME, items);
        if (!incomplete.isEmpty()) {
            return Stuff.formatListMessage("F\u00fcr mindestens eine Veranstaltung wurden bereits ein Deckblatt oder Frageb\u00f6gen gedruckt.",
                    "Um ein Deckblatt erneut zu drucken, k\u00f6nnen Sie den Knopf \"Deckblatt erneut drucken\" verwenden.\nUm einen anderen generischen Fragebogen zuzuordnen m\u00fcssen Sie das gedruckte Deckblatt zuerst entwerten.",
                    incomplete, null);
        }

        // Courses dropped by the BY_EVALUATION filter have catalogs assigned, which rules out a
        // generic questionnaire.
        List validated = Filter.exclude(Evaluation.BY_EVALUATION, items);
        if (!validated.isEmpty()) {
            return Stuff.formatListMessage("Mindestens einer Veranstaltung sind Fragenkataloge zugeordnet",
                    "Um einen generischen Fragebogen benutzen zu k\u00f6nnen, d\u00fcrfen den Veranstaltungen keine Fragenkataloge zugeordnet sein.",
                    validated, null);
        }

        // Runs only after both list checks pass, and fails when the filtered lookup yields no
        // entries at all.
        if (Evaluation.findAllFiltered().isEmpty()) {
            return "Es existieren keine gedruckten generischen Frageb\u00f6gen.";
        }

        return null;
    }
}
