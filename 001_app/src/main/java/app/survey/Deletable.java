package app.survey;

/**
 * Kann die Implementierung geloescht werden?
 */
public interface Deletable {
    /**
     * Wahr, wenn die Instanz geloescht werden kann.
     */
    public abstract boolean canDelete();

    /**
     * Loescht datensatz aus der Datenbankk und Sicht.
     * 
     * @see #canDelete()
     */
    public abstract void delete();
}
