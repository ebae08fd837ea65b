/*
 * Supplies one table column that shows the type of each row's entry in a ListTableModel2, declared
 * as EvalType with a preferred width of 100.
 */
package app.survey;

public final class CourseTypeColumn extends ColumnDefinition {

    private ListTableModel2 source;
    
    public CourseTypeColumn(ListTableModel2 model) {
        this.source = model;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getTitle()
     */
    @Override
    public String getTitle() {
        return "Typ";
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getColumnClass()
     */
    @Override
    protected Class getColumnClass() {
        return EvalType.class;
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ColumnDefinition#getPreferredWidth()
     */
    @Override
    public int getPreferredWidth() {
        return 100;
    }
    
    @Override
    public Object getValue(int rowIndex) {
        // Reads the entry at rowIndex anew on every call, so the cell always shows the source's
        // current entry.
        return source.getEntry(rowIndex).getType();
    }
}
