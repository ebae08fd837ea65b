/*
 * A checked exception with a fixed German message about a lost server connection.
 */
package app.survey;

public final class ServerConnectionException extends Exception {
    public ServerConnectionException() {
        super("Die Verbindung zum ZensusServer wurde unterbrochen.");
    }
}
