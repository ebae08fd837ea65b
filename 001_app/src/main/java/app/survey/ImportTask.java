package app.survey;

import de.talvano.common.actions.ActionRunner;

final class ImportTask implements Task
{
  final EmailImportTask evaluation;
  final EmailImportDialog owner;

  ImportTask(final EmailImportDialog context, EmailImportTask eval)
  {
    this.owner = context;
    this.evaluation = eval;
  }

  public final void execute()
  {
    // Shows the addresses and invalid lines from the import task. Closing or confirming it runs
    // AddressImportCallback.
    final ImportEmailDialog dialog = new ImportEmailDialog(evaluation.getAddressList(), evaluation.getInvalidLines());
    final AddressImportCallback callback = new AddressImportCallback(this);
    dialog.setCloseListener(callback);
    dialog.setDialogListener(callback);
    ActionRunner.execute(dialog);
  }
}
