/*
 * Shows the last three names added through addRecent in a disabled one-column table, newest first.
 * getComponent must run before addRecent because it builds the table and model; each call wraps
 * the same table in a new fixed 240 by 80 scroll pane.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Hilfsklasse
 */
public final class RecentItemsPanel {
	
	/**
	 * JTable
	 */
	private JTable table;

	/**
	 * fügt einen Eintrag ein
	 * @param name
	 */
	public final void addRecent(final String name) {
		// Blank or null names are ignored. Rows shift from the bottom: row 1 moves to row 2, then
		// row 0 to row 1, so the name in row 2 is dropped and row 0 takes the new name.
		if (name != null && name.trim().length() > 0) {
			
			for (int i = 2; i > 0; i--) {
				String lastName = (String) model.getValueAt(i - 1, 0);
				model.setValueAt(lastName, i, 0);
			}
			model.setValueAt(name, 0, 0);
			table.repaint();
		}
	}
	
	/**
	 * Tabellenmodell
	 */
	private DefaultTableModel model;
	
	/**
	 * liefert die darzustellende Komponente
	 * @return JComponent
	 */
	public final JComponent getComponent() {
		// The table and model are built only once; the three rows start as empty strings rather
		// than null.
		if (table == null) {
			table = new JTable();
			table.setEnabled(false);
			model = new DefaultTableModel(
					new String[] { "Zuletzt angelegt:" }, 3);
			table.setModel(model);
			for (int i = 0; i < 3; i++) {
				model.setValueAt("", i, 0);
			}
		}
		
		JScrollPane scroller = UiFactory.createScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setPreferredSize(PANEL_SIZE);
		scroller.setMaximumSize(PANEL_SIZE);
		scroller.setMinimumSize(PANEL_SIZE);
		return scroller;
	}
	
	/** Größe der Tabelle */
	private static Dimension PANEL_SIZE = new Dimension(240, 80);
}
