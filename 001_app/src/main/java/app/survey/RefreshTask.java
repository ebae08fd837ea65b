/*
 * Listener that reloads the table of a DestilleExportPage whenever courses change.
 */
package app.survey;

final class RefreshTask extends EmptyListenerAdapter
{

    @Override
    public final void coursesChanged()
    {
        page.reloadTable();
    }

    RefreshTask(DestilleExportPage destilleexportpage)
    {
        page = destilleexportpage;
    }

    private DestilleExportPage page;
}
