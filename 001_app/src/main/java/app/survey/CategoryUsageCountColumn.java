/*
 * Read-only Integer column that shows, for each category row of the owning CategoryTableModel, the
 * result of that category's countEvents.
 */
package app.survey;

//==============================================================
//ANZEIGE: CATEGORY OBJECTS
//==============================================================

final class CategoryUsageCountColumn extends ColumnDefinition {
	private CategoryTableModel source;
	
	CategoryUsageCountColumn(CategoryTableModel owner) {
		source = owner;
	}

	@Override
	public final int getPreferredWidth() {
		return 35;
	}

	@Override
	public final String getTitle() {
		return "Anzahl Benutzungen";
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	
	/**
	 * countEvents is called on every cell read.
	 */
	@Override
	public final Object getValue(int row) {
		// The index goes through the owner's getCategory, so it must be valid for the owner's
		// rows, and nothing is cached, so every read counts again.
		return source.getCategory(row).countEvents();
	}
}
