/*
 * Table column that shows and edits the grouping text of each Evaluation2 row held by
 * EvalsTableModel, as an editable String column.
 */
package app.survey;

/**
 * Hilfsklasse für Bereichs-Spalte
 * 
 */
public final class AreaColumn extends ColumnDefinition {

	/**
	 * Provider
	 */
	private EvalsTableModel tokenService;

	/**
	 * 
	 * @param tokenService
	 */
	protected AreaColumn(final EvalsTableModel tokenService) {
		this.tokenService = tokenService;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void applyValue(final Object value, final int row) {
		// Values longer than 60 characters are rejected: the unchanged row object is written back
		// so the old grouping stays, and setGrouping is skipped. Example: 61 characters are
		// rejected and 60 are accepted.
		String s = (String) value;
		Evaluation2 ev = tokenService.getRow(row);
		if (s.length() > 60) { // Länge max. 60
			tokenService.setRow(row, ev);	//alten Wert wiederherstellen
			return;
		}
		ev.setGrouping(s);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getValue(final int row) {
		Evaluation2 token = tokenService.getRow(row);
		return token.getGrouping();
	}
	
	/**
	 * @return Bereich
	 */
	@Override
	public final String getTitle() {
		return "Bereich";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEditable() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Class getColumnClass() {
		return String.class;
	}
	
	/**
	 * -> 100
	 */
	@Override
	public final int getPreferredWidth() {
		return 100;
	}
	
	/**
	 * -> 60
	 */
	@Override
	public final int getMaxWidth() {
		return 60;
	}

}
