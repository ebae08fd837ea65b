/*
 * Hidden result table column that shows, as text, how many scanned pages each row's result has.
 */
package app.survey;

import java.util.HashMap;

final class ScanPagesColumn extends ColumnDefinition {
	private KlausResultTableModel table;

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.scan.pages", new Object[0]);
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 80;
	}

	@Override
	public final boolean isVisible() {
		return false;
	}

	@Override
	public final Object getValue(final int nr) {
		HashMap map;
		// An empty scan map shows a "none" message; otherwise the map size as a string, e.g. three
		// scans give "3".
		if ((map = table.getResult(nr).getScanMap()).isEmpty()) { return Messages
				.getMessage("klausresult.tc.scans.none", new Object[0]); }
		return map.size() + "";
	}

	ScanPagesColumn(KlausResultTableModel tableModel) {
		this(tableModel, (byte) 0);
	}

	/**
	 * The byte argument is unused; the table model is stored for getValue().
	 */
	private ScanPagesColumn(KlausResultTableModel tableModel, byte byte0) {
		table = tableModel;
	}
}
