package app.survey;

public abstract class BaseColumnModel extends BaseTableModel {
	
	/** Liefert das Objekt zum angegebenen Index. */
	protected abstract WebBox getColumn(int column);

	/**
	 * Each row of this model stands for one column object, so the row index is passed as the
	 * column index.
	 */
	@Override
	public final Object getRowValue(int row) {
		return getColumn(row);
	}
}
