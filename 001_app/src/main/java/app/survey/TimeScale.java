package app.survey;

import java.util.Calendar;

/**
 * einfaches Enum zur Abbildung der Zeit-Skalierungsoptionen
 */

public enum TimeScale {
	/**
	 * Minute
	 */
	MINUTE("minutenscharf"),
	/**
	 * Stunde
	 */
	HOUR("stundenscharf"),
	/**
	 * Tag
	 */
	DAY("tagesscharf");
	
	/**
	 * Text
	 */
	private String label;
	
	/**
	 * Kalender für die Zeitberechnung
	 */
	private Calendar calendar;
	
	/**
	 * interner Konstruktor
	 * @param label text
	 */
	private TimeScale(final String label) {
		// One Calendar per constant, reused by every truncateToNow call on it.
		this.calendar = Calendar.getInstance();
		this.label = label;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return label;
	}
	
	/**
	 * liefert den Zeit-Modus anhand des Labels
	 * @param value
	 * @return {@link TimeScale}
	 */
	public static TimeScale fromLabel(final String value) {
		TimeScale[] tsChoices = TimeScale.values();
		for (int i = 0; i < tsChoices.length; i++) {
			if (Messages.equalsLocalizedLoose(tsChoices[i].label, value))
				return tsChoices[i];
		}
		// An unknown label falls back to DAY.
		return DAY;
	}
	
	/**
	 * liefert den Zeitwert zu einem bestimmten Intervall, abgebildet auf den aktuellen Timestamp
	 * @return Zeitstempel
	 */
	public final synchronized long truncateToNow() {
		// In the default time zone, 14:37:22.500 gives 14:37:00.000 for MINUTE, 14:00 for HOUR and
		// 00:00 of that day for DAY.
		this.calendar.setTimeInMillis(System.currentTimeMillis());
		this.calendar.set(Calendar.MILLISECOND, 0);
		this.calendar.set(Calendar.SECOND, 0);
		if (this == DAY) {
			this.calendar.set(Calendar.HOUR_OF_DAY, 0);
			this.calendar.set(Calendar.MINUTE, 0);
		}
		if (this == HOUR) {
			this.calendar.set(Calendar.MINUTE, 0);
		}
		return this.calendar.getTimeInMillis();
	}
	
	/**
	 * liefert den Default-Wert für den Intervall
	 * @return Intervall
	 */
	public static String defaultLabel() {
		return DAY.label;
	}

	/**
	 * liefert alle möglichen verfügbaren Zeitskalierungen
	 * @return Intervall
	 */
	public static String[] allLabels() {
		TimeScale[] options = TimeScale.values();
		String[] labels = new String[options.length];
		
		// Labels come in declaration order: minute, hour, day.
		for (int i = 0; i < labels.length; i++) {
			TimeScale t = options[i]; 
			labels[i] = t.label;
		}
		return labels;
		
	}

}
