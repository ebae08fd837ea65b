package app.survey;

/**
 * Grenzen mit unterem und oberem Wert. Mit dem Default-Konstruktor erzeugte
 * Grenzen gelten als ungesetzt.
 */
public final class Bounds {

    /**
     * 0 means unset (default constructor) and 1 means set (two-argument constructor). Only isUnset
     * reads it.
     */
    private int set;

    /** untere Grenze */
    int first;

    /** obere Grenze */
    int second;

    /**
     * Erzeugt nicht-initialisierte Grenzen.
     */
    public Bounds() {
        super();
        this.set = 0;
        this.first = 0;
        this.second = 0;
    }

    /**
     * Erzeugt gesetzte Grenzen.
     * 
     * @param minValue
     *              untere Grenze
     * @param maxValue
     *              obere Grenze
     */
    public Bounds(int minValue, int maxValue) {
        super();
        this.set = 1;
        this.first = minValue;
        // No check that minValue is at most maxValue; both are stored as given.
        this.second = maxValue;
    }
    
    /**
     * Liefert <code>true</code>, falls diese Grenzen nicht gesetzt sind.
     * 
     * @return <code>true</code>, falls diese Grenzen nicht gesetzt sind.
     */
    public boolean isUnset() {
        return this.set == 0;
    }
}
