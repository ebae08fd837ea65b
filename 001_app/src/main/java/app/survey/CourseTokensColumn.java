/*
 * A table column, hidden by default, that shows for each row of the evaluations table model the
 * count returned by countStrayResponses on that row's entry.
 */
package app.survey;

public final class CourseTokensColumn extends ColumnDefinition {
    private EvalsTableModel service;

    protected CourseTokensColumn(EvalsTableModel model) {
        this.service = model;
    }

    @Override
    public final String getTitle() {
        return "Veranstaltungstokens";
    }

    @Override
    protected final Class getColumnClass() {
        // Integer lets the table sort and render the values as numbers.
        return Integer.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 20;
    }

    @Override
    protected final boolean isVisible() {
        return false;
    }

    @Override
    public final Object getValue(int row) {
        return this.service.getRow(row).countStrayResponses();
    }
}
