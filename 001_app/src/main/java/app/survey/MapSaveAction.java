package app.survey;

import de.talvano.common.actions.ActionRunner;

final class MapSaveAction implements Task
{

    @Override
    public final void execute()
    {
        dialog.exportOptions.setItems(check.itemsByKey);
        dialog.problemsAccepted = false;
        dialog.setValue(check.value);
        ActionRunner.execute(dialog);
    }

    MapSaveAction(DestilleExportPage destilleexportpage, DestilleMultiExportDialog destilleexportdialog2, ExportCheckTask exportchecktask)
    {
        dialog = destilleexportdialog2;
        check = exportchecktask;
    }

    private DestilleMultiExportDialog dialog;
    private ExportCheckTask check;
}
