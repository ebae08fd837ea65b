/*
 * Runs when an export check ends: it gives the check's items to the dialog's problem list, sets
 * the checked value and starts the dialog through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class DistilleMailCheckDoneHandler implements Task
{

    @Override
    public final void execute()
    {
        dialog.problemChecker.setItems(check.itemsByKey);
        // Cleared here; opening the problem list sets it again.
        dialog.confirmed = false;
        dialog.setValue(check.value);
        ActionRunner.execute(dialog);
    }

    DistilleMailCheckDoneHandler(DestilleExportPage destilleexportpage, DistilleMailDialog distillemaildialog, ExportCheckTask exportchecktask)
    {
        dialog = distillemaildialog;
        check = exportchecktask;
    }

    private DistilleMailDialog dialog;
    private ExportCheckTask check;
}
