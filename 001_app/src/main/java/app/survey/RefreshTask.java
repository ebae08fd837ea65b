package app.survey;

final class RefreshTask extends EmptyListenerAdapter
{

    @Override
    public final void execute()
    {
        page.refresh();
    }

    RefreshTask(DestilleExportPage destilleexportpage)
    {
        page = destilleexportpage;
    }

    private DestilleExportPage page;
}
