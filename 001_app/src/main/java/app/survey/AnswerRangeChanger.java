package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.util.Collection;

/**
 * Changes the selected answer range of a catalog in the answer range dialog. The new range
 * replaces the old one in every scaled question of the catalog that uses it.
 */
final class AnswerRangeChanger {

    /** The catalog of the selected answer range. */
    private QuestionCatalogModel catalog;

    final void setDisplayOptions(QuestionCatalogModel catalog) {
        this.catalog = catalog;
    }

    /**
     * Null when exactly one answer range of a catalog that may be changed is selected, else the
     * reason why the range cannot be changed.
     */
    final String formatElements(Collection ranges) {
        if (ranges == null || ranges.isEmpty() || catalog == null) {
            return "Kein Antwortbereich ausgewählt.";
        }
        if (ranges.size() > 1) {
            return "Mehr als ein Antwortbereich ausgewählt.";
        }
        if (catalog.isFinished() && !catalog.isEditable()) {
            return "Der Fragenkatalog ist abgeschlossen.";
        }
        return null;
    }

    /**
     * Opens the dialog on the selected answer range.
     */
    final void showElements(Collection ranges) {
        if (formatElements(ranges) != null) {
            return;
        }
        final QuestionCatalogModel target = catalog;
        final EvalScheme range = (EvalScheme) ranges.iterator().next();
        final AnswerRangeDialog dialog = new AnswerRangeDialog(null, range);
        dialog.setDialogListener(new Task3() {
            @Override
            public void execute() {
                target.replaceField(range, dialog.answerPanel.buildRange());
            }
        });
        ActionRunner.execute(dialog);
    }
}
