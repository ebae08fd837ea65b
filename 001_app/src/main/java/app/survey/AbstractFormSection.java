package app.survey;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Basisklasse für Form-Sections.
 *
 */

public abstract class AbstractFormSection {
    /**
     * Listeners run in registration order. Adding the same listener twice runs it twice, and there
     * is no removal.
     */
    private Vector listeners = new Vector();

    /**
     * Liefert die Komponente dieser Tab.
     *
     * @return die erzeugte Komponente.
     */
    public abstract JComponent createComponent();

    /**
     * Setzt die Selektion auf den angegebenen Wert.
     *
     * @param object
     *            the Object to set
     */
    public abstract void setValue(Object object);

    /**
     * Setzt alle Felder zurück.
     */
    public abstract void reset();

    /**
     * Liefert den Reihenfolge-Schlüssel dieser Form-Section.
     * 
     * @return der Sortier-Schlüssel
     */
    public abstract String getKey();

    /**
     * Liefert den lokalisierten Titel dieses Tabs.
     *
     * @return der Titel
     */
    public abstract String getTitle();
    
    /**
     * Registriert einen Listener.
     *
     * @param lst
     */
    public final void addListener(Executable lst) {
        listeners.add(lst);
    }

    /**
     * Benachrichtigt alle Listener.
     */
    protected final void notifyListeners() {
        // A listener that throws stops all listeners after it.
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            Executable lst = (Executable) iter.next();
            lst.execute();
        }
    }
}
