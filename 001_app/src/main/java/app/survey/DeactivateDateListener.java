package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

/**
 * Deaktiviert das Gültigkeitsdatum des allgemeinen Tokens.
 */
final class DeactivateDateListener implements ActionListener {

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
	DeactivateDateListener(final UniversalTokenPanel panel) {
		this.panel = panel;
	}

	////////////////////////////////////////////////////////////////////////	
	// Abstrakte Methoden

	/**
	 * Setzt das Datum 30 Tage in die Vergangenheit.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Thirty days is 30 × 86,400,000 = 2,592,000,000 ms before now, so the stored date is
		// already in the past.
		final Long date = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30); 
		UniversalTokenPanel.applyValidity(this.panel, date);
		this.panel.statusLabel.setText("nicht aktiv"); 
		this.panel.linkField.setText("nicht aktiv");
		// After deactivation only the activate button stays enabled. ActivateDateListener sets the
		// opposite states.
		this.panel.activateButton.setEnabled(true);	
		this.panel.deactivateButton.setEnabled(false);
		this.panel.validityButton.setEnabled(false);	
	}
}
