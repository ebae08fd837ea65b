/*
 * Hidden Integer column whose value is the size of the default catalog collection of the model's
 * row.
 */
package app.survey;

/**
 * Spalte mit der Anzahl der Fragenkataloge einer Zeile
 * 
 *
 */
final class VatTypeCatalogCountColumn extends ColumnDefinition {
    private VatTypeTableModel model;

    /**
     * ctor
     * 
     * @param model
     *            owning model
     */
    VatTypeCatalogCountColumn(VatTypeTableModel model) {
        this.model = model;
    }

	@Override
	public String getTitle() {
		return "Anzahl Fragenkataloge";
	}
	@Override
	protected Class getColumnClass() {
		return Integer.class;
	}
	
    /**
     * isVisible always returns false, so the column is defined but not shown.
     */
    @Override
    public boolean isVisible() {
        return false;
    }
    
    @Override
    public Object getValue(int row) {
        // Counts the row's default catalogs afresh on every call.
        return model.getRow(row).getDefaultCatalogs().size();
    }
}
