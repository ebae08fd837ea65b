package app.survey;

/**
 * Arbeitet mit Text als Werteinhalt.
 */
public interface PropertyStore
{
    /**
	 *	Speichert einen neuen String-Wert.
	 * @param value Zu speichernder Wert
	 */
	public void put(String key, String value);
	
	/**
	 *	Liefert einen String zurück.
	 */
	public String get();
}
