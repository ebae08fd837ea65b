package app.survey;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Diese Klasse beinhaltet eine DB-Verbindung und die Informationen zu deren Benutzung
 * (reserviert, in Benutzung, zu zerstoeren, letzte Benutzung).
 */
class ConnectionStore {
    /**
     * Log output for all stores goes through this one logger; each store identifies itself by name
     * in the messages.
     */
    private static final Logger logger = Logger.getLogger(ConnectionStore.class);

    /**
     * Die verwaltete DB-Verbindung
     */
    private Connection connection;

    /**
     * Name des Stores, fuer Log-Ausgaben
     */
    private String name;

    /**
     * ist true, wenn diese verbindung jetzt geloescht werden muss
     */
    private boolean toBeDeleted;

    /**
     * ist true, solange die Verbindung in Benutzung ist
     * Threadsicher!
     */
    private boolean used;

    /**
     * Diese Variable zeigt an, ob diese Verbindung bereits reserviert ist
     * Threadsicher!
     */
    private boolean reserved;

    /**
     * Zeit der letzten Benutzung
     */
    private Date lastUse;

    /**
     * Zaehler um allen Stores einen anderen Namen zu geben
     */
    private static int counter = 0;

    /**
     * wird ueber Benutzung, Freigabe, Timeout und Schliessen der Verbindung informiert
     */
    private ConnectionStatistics pool;

    /**
     * Map mit Eigenschaften, die man der Verbindung setzen kann
     */
    HashMap attributes;

    /**
     * Ein Store verwaltet ein Verbindung
     *
     * @param parent die Statistik, die ueber die Verbindung informiert wird
     * @param con    die DB-Verbindungs Referenz
     */
    ConnectionStore(ConnectionStatistics parent, Connection con) {
        this.pool = parent;
        // Log name from a class-wide running counter plus the creation time in milliseconds, e.g.
        // "ConStore 3 " followed by the millis.
        synchronized (ConnectionStore.class) {
            name = "ConStore " + counter++ + " " + System.currentTimeMillis();
        }
        attributes = new HashMap();
        //nicht in Benutzung
        used = false;
        //kein Löschen
        toBeDeleted = false;
        //keine Timestamps
        lastUse = null;
        //Referenz setzen (Parameter)
        this.connection = con;
    }

    /**
     * Diese Methode überprüft ob diese Verbindung zu löschen ist
     *
     * @param timeout Zeitpunkt, vor dem die letzte Benutzung liegen muss
     * @return true, wenn die Connection zur Löschung vorgesehen ist
     */
    public final synchronized boolean updateToBeDeleted(Date timeout) {
        // Once set, toBeDeleted stays true; later calls skip the check and just return true.
        if (!toBeDeleted) {
            // Locks the caller's Date so code synchronising on it cannot change it during the
            // comparison.
            synchronized (timeout) {
                //wenn sie mindestens einmal gebraucht wurde und das solange her ist oder länger
                toBeDeleted = (null != lastUse) && (lastUse.before(timeout));
            }
        }
        return toBeDeleted;
    }

    /**
     * Markiert die Verbindung als zu killen
     *
     * @param unconditional wird nicht ausgewertet
     */
    public final synchronized void markToBeDeleted(boolean unconditional) {
        toBeDeleted = true;
    }


    /**
     * Liefert true zurueck, wenn die Verbindungs-Referenz in Benutzung ist!
     *
     * @return in Benutzung ?
     */
    public final synchronized boolean isUsed() {
        return used;
    }

    /**
     * Setzt das reserviert-Feld auf die neuen Wert
     *
     * @param b neuer Reservierungswert
     */
    public final synchronized void setReserved(boolean b) {
        reserved = b;
    }


    /**
     * Defn. der Zugriffs-Methode auf das Flag welches anzeigt ob die beinhaltete Verbindung gerade in Benutzung ist
     *
     * @param used ist die Ref. gerade in Benutzung ?
     */
    public final synchronized void setUsed(boolean used) {
        // Only a false-to-true change notifies connectionReturned, and only true-to-false notifies
        // connectionReleased. Repeating the current state sends nothing, so the statistics count
        // each transition once.
        if (used) {
            if (!this.used) {
                this.pool.connectionReturned();
            }

            // The Date object is created on first use and then updated in place, so lastUse stays
            // null only for a store never marked used.
            if (lastUse == null) {
                lastUse = new Date();
            }

            this.lastUse.setTime(System.currentTimeMillis());
        } else {
            if (this.used) {
                this.pool.connectionReleased();
            }
        }

        this.used = used;
    }


    /**
     * Zerstoert diese Datenbank-Verbindung
     */
    public final void close() {
        // close() never throws. Every failure is logged, and finally always drops the reference,
        // so getConnection() returns null afterwards and a second close only logs.
        try {
            logger.debug("closing connection of " + name + "..");

            // Counted before connection.close(), so a close that throws is still counted.
            if (connection != null) {
                pool.connectionClosedCount();
                connection.close();
            }

            logger.debug("ConnectionStore " + name + ": DB-Connection closed!");
        } catch (SQLException sqle) {
            logger.error("Failed to close the connection for " + name, sqle);
        } catch (Throwable ioe) {
            logger.error("Thowable caught during closeConnection", ioe);
        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug("Setting the internal connection of " + name + " to null");
            }
            connection = null;
        }
    }

    /**
     * Bestimmt ob der Store nun schliessen sollte, dafuer wird auf toBeDeleted sowie auf die letzte Benutzung
     * zurückgegriffen, bei true wird geschlossen
     *
     * @return war der Zeitpunkt gekommen ?
     */
    public final synchronized boolean closeIfExpired() {
        // Only stores already marked for deletion are closed, and only after 300000 ms (5 minutes)
        // without use; last use 299999 ms ago keeps the store open. A store never marked used
        // counts as expired.
        boolean returnValue = false;

        // wurde er zur Löschung vorgemerkt ?
        if (this.toBeDeleted) {
            // Timestamp Vergleich
            long timeInactive = (this.lastUse == null) ? Long.MAX_VALUE
                    : (System.currentTimeMillis() - this.lastUse.getTime());
            returnValue = (timeInactive >= 300000L);

            if (logger.isDebugEnabled())
                logger.debug("last use of " + name + " happend " + timeInactive +
                        " ms ago; timeout: " + 300000L);

            if (returnValue) {
                // The timeout is recorded first; close() then records the close itself.
                pool.timeoutRecorded();
                // schliessen
                this.close();
            }
        } else {
            logger.warn("closeConnectionIfToBeKilledAndTooOld() called but store not marked 'toBeKilled':" + this);
        }
        return returnValue;
    }

    public synchronized String toString() {
        StringBuffer returnValue = new StringBuffer();
        returnValue
                .append("name="
                        + name + "; used=" + used
                        + "; lastUse=" + lastUse
                        + "; toBeDeleted=" + toBeDeleted)
                .append("\ncon=" + connection);
        return returnValue.toString();
    }

    /**
     * Liefert die Referenz auf die Verbindung zurueck
     *
     * @return SQL DB-Connection
     */
    public final Connection getConnection() {
        // Not synchronized; returns null once close() has run.
        return connection;
    }

    /**
     * Liefert die Reservierung am Store zurück
     *
     * @return reserved
     */
    public final synchronized boolean isReserved() {
        return reserved;
    }


    /**
     * Liefert den Namen des Stores
     *
     * @return als Name
     */
    public final String getName() {
        return name;
    }


}
