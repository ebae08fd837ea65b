/*
 * Defines a string table column of preferred width 200 that shows each ranking-model row as text.
 */
package app.survey;

final class QuestionColumn extends ColumnDefinition
{
    /** The source of the strings displayed in this column. */
    private RankingTableModel source;

    QuestionColumn(final RankingTableModel source)
    {
        super();
        this.source = source;
    }

    @Override
    protected final Class getColumnClass()
    {
        return String.class;
    }

    @Override
    public final int getPreferredWidth()
    {
        return 200;
    }

    @Override
    public final String getTitle()
    {
        return "Frage";
    }

    @Override
    public final Object getValue(final int rowNum)
    {
        // Relies on toString of the row object, so the cell text follows that class's toString.
        return source.getRow(rowNum).toString();
    }
}
