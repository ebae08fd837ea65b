/*
 * Defines a read-only String table column for assigned question catalogs, taking each row's
 * catalog names from the wrapped model.
 */
package app.survey;

final class AssignedCatalogsTableModel extends ColumnDefinition {

	private VatTypeTableModel catalogs;
	
	AssignedCatalogsTableModel (VatTypeTableModel catalogs) {
		this.catalogs = catalogs;
	}

	@Override
	public final String getTitle() {
		return "Zugewiesene Fragenkataloge";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int index) {
		return catalogs.getRow(index).getCatalogNames();
	}

}
