/*
 * Table model that lists the events of an item selection and lets the user tick which to import.
 * Rows are read live from the selection's item list. Ticked events are collected in selectedRows.
 * Events present as keys in eventsByKey show their evaluation's label in column 6, and their
 * checkbox is locked.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell zur Auswahl der zu importierenden Veranstaltungen.
 */
public final class EventSelectionTableModel extends AbstractTableModel {
	ItemSelection dataSource;

	/**
	 * Zum Import ausgewählte Veranstaltungen.
	 */
	ArrayList selectedRows = new ArrayList();

	/**
	 * Maps an event to the Evaluation it already belongs to. A key here fills column 6 and makes
	 * the row's import checkbox read-only.
	 */
	HashMap eventsByKey = new HashMap();

	ImportStatusAction listener = new ImportStatusAction(this);


	public EventSelectionTableModel(ItemSelection list) {
		super();
		this.dataSource = list;
	}


	@Override
	public final int getColumnCount() {
		return 7;
	}


	@Override
	public final int getRowCount() {
		return dataSource.items.size();
	}


	@Override
	public final Object getValueAt(int row, int column) {
		ImportedCourseInfo voranstaltung = getEventAt(row);
		switch (column) {
		case 0:
			return null;
		case 1:
			return null;
		case 2:
			return null;
		case 3:
			return null;
		case 4:
			return null;
		case 5:
			// Column 5 reflects membership in selectedRows via contains, so it relies on the
			// events' equals.
			return selectedRows.contains(voranstaltung);
		case 6:
			// The lookup uses the row's event as key.
			if (eventsByKey.containsKey(voranstaltung)) {
				return ((Evaluation) eventsByKey.get(voranstaltung)).getEvaluation().formatLabel(true);
			}
			return "<keine>";
		}
		throw new IllegalArgumentException();
	}


	@Override
	public final String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Nummer";
		case 1:
			return "Name";
		case 2:
			return "Begin";
		case 3:
			return "Standort";
		case 4:
			return "Lieferart";
		case 5:
			return "Importieren";
		case 6:
			return "In Evaluation";
		}
		throw new IllegalArgumentException();
	}


	@Override
	public final Class getColumnClass(int column) {
		// Column 5 reports Boolean so a JTable draws and edits it as a checkbox.
		if (column == 5) {
			return Boolean.class;
		}
		if (column == 2) {
			return Date.class;
		}
		return String.class;
	}


	@Override
	public final boolean isCellEditable(int row, int column) {
		// Only column 5 is editable, and only while the row's event is not in the map.
		ImportedCourseInfo voranstaltung = getEventAt(row);

		boolean computed = eventsByKey.containsKey(voranstaltung);
		return !computed && column == 5;
	}

	private ImportedCourseInfo getEventAt(int row) {
		return (ImportedCourseInfo) dataSource.items.get(row);
	}


	@Override
	public final void setValueAt(Object value, int row, int column) {
		Boolean c = (Boolean) value;
		// True adds the row's event and false removes its first matching entry. A null value fails
		// on unboxing.
		if (c) {
			selectedRows.add(getEventAt(row));
		} else {
			selectedRows.remove(getEventAt(row));
		}
	}
}
