/*
 * Hidden table column that gives, for each catalog row, how many course types in the open
 * evaluation use it.
 */
package app.survey;

final class UsageCountColumn extends ColumnDefinition {
    private FragenKatalogTableModel model;

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final String getTitle() {
        return "Anzahl Benutzungen durch VATypen";
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    UsageCountColumn(FragenKatalogTableModel model2) {
        this.model = model2;
    }

    @Override
    public final Object getValue(int index) {
        // Counted on every getValue call. requireOpenEvaluation is asked each time, so no result
        // is cached.
        return this.model.getRow(index).countVaTypes(MainFrame.requireOpenEvaluation());
    }
}
