package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aktualisiert den Aktivierungszustand des Panels anhand der Ja-Auswahl.
 */
final class HilveCatalogNoRadioListener implements ActionListener {

	////////////////////////////////////////////////////////////////////////	
	// Mitglieder
	
	/**
	 * Zur Kommunikation mit dem entsprechenden Bedienelement.
	 */
	private HilveCatalogOptionPanel panel;

	////////////////////////////////////////////////////////////////////////	
	// Konstruktoren	
	
	HilveCatalogNoRadioListener(final HilveCatalogOptionPanel panel) {
		this.panel = panel;
	}
	
	////////////////////////////////////////////////////////////////////////	
	// Abstrakte Methoden

	/**
	 * Nachdem der Toggle-Knopf ausgewählt oder abgewählt wurde.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The enable mode is updated only while panel.updatingSelection is set; events at other
		// times are ignored. The new state follows yesRadio, not the event source.
		if (this.panel.updatingSelection) {		
			this.panel.setHilveUsed(this.panel.yesRadio.isSelected());
		}
	}
}
