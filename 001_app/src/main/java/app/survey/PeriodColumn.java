/*
 * Read-only String column titled Zeitraum that shows, for a row, the name of that row's global
 * evaluation as the model returns it.
 */
package app.survey;

public final class PeriodColumn extends ColumnDefinition
{
    private EvalsTableModel model;

    protected PeriodColumn(EvalsTableModel model)
    {
        this.model = model;
    }

    @Override
    public final String getTitle()
    {
        return "Zeitraum";
    }

    @Override
    protected final Class getColumnClass()
    {
        return String.class;
    }

    @Override
    public final Object getValue(int rowIndex)
    {
        return model.getRow(rowIndex).getGlobalEval().getName();
    }
}
