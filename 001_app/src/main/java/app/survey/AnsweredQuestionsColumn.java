/*
 * Table column that shows, for each row of the owning evaluations model, the number returned by
 * that row's countTutors. The value is typed as Integer and the column asks for a preferred width
 * of 20.
 */
package app.survey;

final class AnsweredQuestionsColumn extends ColumnDefinition {
    /**
     * owning model
     */
    private EvalsTableModel owner;

    /**
     * ctor
     * 
     * @param model
     *            owning model
     */
    AnsweredQuestionsColumn(EvalsTableModel model) {
        this.owner = model;
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return "Beantwortete Fragen";
    }

    /**
     * {@inheritDoc}
     */
    protected Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public int getPreferredWidth() {
        return 20;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(int rowIndex) {
        // Looks up the model's row object at rowIndex on every call, so the value is not cached.
        return owner.getRow(rowIndex).countTutors();
    }

}
