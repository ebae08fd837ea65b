/*
 * Opens the page's importer dialog with the results of a question check: it copies the problems
 * and value and clears the confirmed flag first.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class OpenDestilleMailDialogTask implements Task
{

    @Override
    public final void execute()
    {
        // page.importer is looked up when the task runs, so whichever dialog the page holds then
        // is the one opened.
        page.importer.problems = check.items;
        page.importer.confirmed = false;
        page.importer.setValue(check.value);
        ActionRunner.execute(page.importer);
    }

    OpenDestilleMailDialogTask(DestilleExportPage destilleexportpage, QuestionCheckTask questioncheckTask)
    {
        page = destilleexportpage;
        check = questioncheckTask;
    }

    private DestilleExportPage page;
    private QuestionCheckTask check;
}
