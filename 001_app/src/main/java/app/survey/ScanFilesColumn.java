/*
 * Supplies a hidden-by-default result table column that, for each row, collects the name of every
 * TimePeriod in that result's scan map, sorts them and joins them into one text. A result with no
 * scans shows the localized "none" text instead.
 */
package app.survey;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The names of the image files scanned for a result, sorted and separated by commas.
 */
final class ScanFilesColumn extends ColumnDefinition {

	private KlausResultTableModel results;

	ScanFilesColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.scan.files");
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 150;
	}

	@Override
	public final boolean isVisible() {
		// Hidden by default, like the other scan columns.
		return false;
	}

	@Override
	public final Object getValue(int row) {
		Collection scans = results.getResult(row).getScanMap().values();
		if (scans.isEmpty()) {
			return Messages.getMessage("klausresult.tc.scans.none");
		}
		// The TreeSet sorts the names in natural order and keeps only one copy of a repeated name,
		// so two scans with the same name show once.
		TreeSet names = new TreeSet();
		for (Iterator it = scans.iterator(); it.hasNext();) {
			names.add(((TimePeriod) it.next()).name);
		}
		StringBuilder text = new StringBuilder();
		for (Iterator it = names.iterator(); it.hasNext();) {
			// A separator goes before every name except the first; the names "b" and "a" give "a,
			// b".
			text.append(text.length() == 0 ? "" : ", ").append(it.next());
		}
		return text.toString();
	}
}
