package app.survey;

final class QuestionCountColumn extends ColumnDefinition
{
    private FragenKatalogTableModel questions;

    /**
     * Erzeugt ein neues Objekt vom Typ QuestionCountColumn.
     *
     * @param container
     */
    QuestionCountColumn(FragenKatalogTableModel container)
    {
        questions = container;
    }

    /**
     * getTitle.
     *
     * @return the title
     */
    @Override
    public final String getTitle()
    {
        return "Anzahl Fragen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Class getColumnClass()
    {
        // Integer matches the type of the values getValue returns.
        return Integer.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getValue(int i)
    {
        // i is a model row index and must lie within the rows getRow accepts.
        return questions.getRow(i).countQuestions();
    }
}
