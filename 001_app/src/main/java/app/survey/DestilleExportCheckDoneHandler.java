/*
 * Runs after an ExportCheckTask: it passes the check's items and value to a
 * DestilleMultiExportDialog and opens that dialog through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class DestilleExportCheckDoneHandler implements Task
{

    @Override
    public final void execute()
    {
        dialog.exportOptions.setItems(check.itemsByKey);
        // Reset so that the problems found by this check must be accepted again before getCommand
        // lets the export go ahead.
        dialog.problemsAccepted = false;
        dialog.setValue(check.value);
        ActionRunner.execute(dialog);
    }

    DestilleExportCheckDoneHandler(DestilleExportPage destilleexportpage, DestilleMultiExportDialog destilleexportdialog2, ExportCheckTask exportchecktask)
    {
        dialog = destilleexportdialog2;
        check = exportchecktask;
    }

    private DestilleMultiExportDialog dialog;
    private ExportCheckTask check;
}
