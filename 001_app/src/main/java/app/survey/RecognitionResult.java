package app.survey;

public enum RecognitionResult {

	/**
	 * Der Fragebogen lässt sich gar nicht Verlesen.
	 */
	SEVERE_FAILURE,

	/**
	 * Es wurden nicht alle benötigten Werte gefunden.
	 */
	NEED_CORRECTION,

	/**
	 * Alle Werte wurden automatisch erkannt. Eventuell wurde Korrektur geübt
	 * oder eine Warnung über Minimum oder Maximum ausgegeben.
	 */
	SUCCESS,

	/**
	 * Die gefundenen Daten wurden als inkonsistent angesehen und sollen nicht
	 * an der Auswertung teilnehmen.
	 */
	IGNORE,

	/**
	 * Korrektur der Ziffern im Identifizierungstoken vorgenommen.
	 */
	NEED_DIGIT_VERIFICATION,

	/**
	 * Es wurde ein inkonsistentes Identifierungstoken erzeugt. Dieses kann
	 * schwerlich zum Identifizieren des Fragebogens verwendet werden. Der
	 * Benutzer muss also korrigieren.
	 */
	ID_INVALID;

	/**
	 * Überprüft, ob das Ergebnis darauf hindeutet, dass der Benutzer mit dem
	 * Korrigieren beginnen muss.
	 *
	 * @return <code>true</code>, wenn <code>NEED_CORRECTION</code> oder
	 *         <code>ID_INVALID</code>, sonst <code>false</code>.
	 */
	public final boolean needsCorrection() {
		// Only these two results force manual correction. NEED_DIGIT_VERIFICATION and
		// SEVERE_FAILURE give false here.
		return this == NEED_CORRECTION || this == ID_INVALID;
	}

}
