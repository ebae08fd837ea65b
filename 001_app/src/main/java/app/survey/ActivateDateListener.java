package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

/**
 * Aktiviert das Gültigkeitsdatum des allgemeinen Tokens.
 */
final class ActivateDateListener implements ActionListener {

	////////////////////////////////////////////////////////////////////////	
	// Mitglieder
	
	/**
	 * Komponente, in der das Token angezeigt wird.
	 */
	private UniversalTokenPanel panel;

	////////////////////////////////////////////////////////////////////////	
	// Konstruktoren	
	
	/**
	 * Konstruiert Aktionshandler.
	 * 
	 * @param panel	Komponente, in der das Token angezeigt wird
	 */
	ActivateDateListener(final UniversalTokenPanel panel) {
		this.panel = panel;
	}

	////////////////////////////////////////////////////////////////////////	
	// Abstrakte Methoden

	/**
	 * Setzt das Datum 30 Tage in die Zukunft.
	 */	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		final Long date = System.currentTimeMillis() 
			+ TimeUnit.DAYS.toMillis(30); 
		UniversalTokenPanel.applyValidity(this.panel, date);
		this.panel.activateButton.setEnabled(false);
		this.panel.deactivateButton.setEnabled(true);
		this.panel.validityButton.setEnabled(true);
		this.panel.linkField.setText(UniversalTokenPanel.buildTokenUrl());		
	}
}
