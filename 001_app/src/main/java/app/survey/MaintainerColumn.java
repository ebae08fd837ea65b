package app.survey;

/**
 * Who maintains a generic catalog: the coordinator for default catalogs, otherwise the faculty of
 * the catalog's evaluation.
 */
final class MaintainerColumn extends ColumnDefinition
{
    private FragenKatalogTableModel source;

    MaintainerColumn(FragenKatalogTableModel model)
    {
        this.source = model;
    }

    @Override
    public final String getTitle()
    {
        return "Gepflegt von";
    }

    @Override
    protected final Class getColumnClass()
    {
        return String.class;
    }

    @Override
    public final Object getValue(int rowIndex)
    {
        QuestionCatalog fragenKatalog = source.getRow(rowIndex);
        if (fragenKatalog.isDefault())
        {
            return "Koordinator/in";
        }
        return fragenKatalog.getEvalType().getFaculty().getDisplayName();
    }
}
