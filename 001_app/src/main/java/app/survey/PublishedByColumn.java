/*
 * Read-only String column that tells who provided each question catalog in the model.
 */
package app.survey;

final class PublishedByColumn extends ColumnDefinition
{
    private FragenKatalogTableModel source;

    PublishedByColumn(FragenKatalogTableModel model)
    {
        this.source = model;
    }

    @Override
    public final String getTitle()
    {
        return "Bereitgestellt durch";
    }

    @Override
    protected final Class getColumnClass()
    {
        return String.class;
    }

    @Override
    public final Object getValue(int rowIndex)
    {
        QuestionCatalog fragenKatalog = source.getRow(
            rowIndex);

        // Checks run in order, so a catalog of the open evaluation reads as unpublished even when
        // it is the default; the default reads as the coordinator's; any other names the faculty
        // of its evaluation type.
        if (fragenKatalog.getEvalType().equals(MainFrame.requireOpenEvaluation()))
        {
            return "Diese Evaluation (nicht veröffentlicht)";
        }
        if (fragenKatalog.isDefault())
        {
            return "Koordinator/in (veröffentlicht)";
        }
        return "Veröffentlicht von "
            + fragenKatalog.getEvalType().getFaculty().getDisplayName();
    }
}
