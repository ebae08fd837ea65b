/*
 * Gives, for each result row, the earliest start among the TimePeriods in that result's scan map,
 * formatted as date and time. A result without scans shows the localized "none" text.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Date;
import java.util.Iterator;

/**
 * The time the first page of a result was scanned.
 */
final class ScanTimeColumn extends ColumnDefinition {

	private KlausResultTableModel results;

	ScanTimeColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.scantime");
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 120;
	}

	@Override
	public final boolean isVisible() {
		// Hidden by default, like the other scan columns.
		return false;
	}

	@Override
	public final Object getValue(int row) {
		// first stays null until the first period is read; a later start replaces it only when it
		// is earlier. For example, starts 10:05, 09:50 and 10:20 leave 09:50.
		Date first = null;
		for (Iterator it = results.getResult(row).getScanMap().values().iterator(); it.hasNext();) {
			Date scanned = ((TimePeriod) it.next()).start;
			if (first == null || scanned.before(first)) {
				first = scanned;
			}
		}
		// first is still null here only when the scan map had no periods at all.
		if (first == null) {
			return Messages.getMessage("klausresult.tc.scans.none");
		}
		return Stuff.formatDateTime(first);
	}
}
