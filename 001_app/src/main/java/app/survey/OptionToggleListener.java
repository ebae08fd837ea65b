package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aktualisiert den Aktivierungszustand des Panels anhand der Ja-Auswahl.
 */
final class OptionToggleListener implements ActionListener {

	////////////////////////////////////////////////////////////////////////	
	// Mitglieder
	
	private HilveCatalogOptionPanel panel;

	////////////////////////////////////////////////////////////////////////	
	// Konstruktoren
	
	OptionToggleListener(final HilveCatalogOptionPanel panel) {
		this.panel = panel;
	}

	////////////////////////////////////////////////////////////////////////	
	// Abstrakte Methoden
	
	/**
	 * Nachdem das Bedienelement an- oder abgewählt wurde.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Same rule as HilveCatalogNoRadioListener: this acts only while updatingSelection is true, and
		// reads yesRadio rather than the event.
		if (this.panel.updatingSelection) {		
			this.panel.setHilveUsed(this.panel.yesRadio.isSelected());
		}
	}
}
