package app.survey;

/**
 * Column with the names of the question catalogs of each row's course.
 */
public final class CatalogColumn extends ColumnDefinition {

    private ListTableModel2 model;

    private boolean visible;

    public CatalogColumn(ListTableModel2 model) {
        this(model, true);
    }

    /**
     * @param visible whether the column is shown before the user chooses the columns
     */
    public CatalogColumn(ListTableModel2 model, boolean visible) {
        this.model = model;
        this.visible = visible;
    }

    @Override
    public final String getTitle() {
        return "Fragenkataloge";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final int getPreferredWidth() {
        return 200;
    }

    @Override
    public final Object getValue(int row) {
        return model.getEntry(row).getAssignedCatalogNames();
    }
}
