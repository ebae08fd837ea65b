/*
 * Gives the person and answer limits that follow from the licence state Initializer reports.
 */
package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Spezifizieren der Limits der Lizenzen.
 */
public final class LicenseLimits2 {
	/**
	 * Holt das Limit für Personen.
	 */
	public static int getPersonLimit() {
		final LicenseKey key = Initializer.getLicence();
		
		// An invalid licence is checked before the key. The fixed low limits (10 persons, 100
		// answers) therefore apply even when a key is present. With no key, each limit is 500.
		if (Initializer.isLicenceInvalid()) return 10;
		else {
			if (key == null) {
				return 500;
			} else {
				return key.getRespondentLimit();
			}
		}
	}

	public static int getAnswerLimit() {
		final LicenseKey key = Initializer.getLicence();

		if (Initializer.isLicenceInvalid()) return 100;
		else {
			if (key == null) {
				return 500;
			} else {
				return key.getSessionLimit();
			}
		}
	}
}
