/*
 * Passes the results of a question check to the export dialog and opens it. The problem list and
 * value come from the check, and the ignore-problems flag is reset first.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class OpenDestilleExportDialogTask implements Task
{

    @Override
    public final void execute()
    {
        dialog.problems = check.items;
        dialog.ignoreProblems = false;
        dialog.setValue(check.value);
        ActionRunner.execute(dialog);
    }

    OpenDestilleExportDialogTask(DestilleExportPage destilleexportpage, DestilleExportDialog destilleexportdialog, QuestionCheckTask questioncheckTask)
    {
        dialog = destilleexportdialog;
        check = questioncheckTask;
    }

    private DestilleExportDialog dialog;
    private QuestionCheckTask check;
}
