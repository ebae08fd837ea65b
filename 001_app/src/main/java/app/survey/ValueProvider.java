package app.survey;

/**
 * Stellt Werte zu Schlüsseln über {@link #getValue(String)} bereit.
 *
 */
public interface ValueProvider {

    /**
     * Liefert den Wert zum angegebenen Schlüssel.
     * 
     * @param key
     *              Der Schlüssel.
     * @return      Der Wert zum Schlüssel.
     */
    public Object getValue(String key);
    
    /**
     * Liefert den Anzeigenamen.
     * 
     * @return      Der Name.
     */
    public String getDisplayName();
}
