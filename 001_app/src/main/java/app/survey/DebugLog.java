package app.survey;

import org.apache.log4j.Logger;

/**
 * Einfacher Wrapper um log4j.
 *
 */
public class DebugLog {
    public static final Logger LOG = Logger.getLogger(DebugLog.class);
    
   
    /**
     * Gibt eine Debug-Zeile aus. Vor die Zeile wird der Name des Klasse der
     * angegebenen Quelle vorangestellt. Der Aufruf von debug erfolgt nur bei
     * gesetztem Debug-Level.
     *
     * @param source
     *            bestimmt den Namen der Klasse
     * @param value
     *            Zu logender Wert
     */
    public static void debug(Object source, Object value) {
        // Checking first skips the string concatenation when debug is off.
        if (LOG.isDebugEnabled()) {
            // A null source logs the value without a class prefix.
            LOG.debug((source != null ? source.getClass().getName() + ": ":"") + value);
        }

    }
}
