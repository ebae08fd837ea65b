package app.survey;

final class AboCourseNumberColumn extends ColumnDefinition {
    private AbosTableModel model;

    /**
     * Construct this column.
     *
     * @param model
     *   the model to work on
     */
    AboCourseNumberColumn(final AbosTableModel model) {
        this.model = model;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getTitle()
     */
    @Override
    public String getTitle() {
        return "Nummer";
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getColumnClass()
     */
    @Override
    protected Class getColumnClass() {
        // Declared as String, so the table renders and compares this column as text.
        return String.class;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getValue(int)
     */
    @Override
    public Object getValue(final int rowIndex) {
        // Each row shows the KVV id of its evaluation.
        return model.getItem(rowIndex).course.getKvvId();
    }
}
