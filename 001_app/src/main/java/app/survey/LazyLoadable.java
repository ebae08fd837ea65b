/*
 * Tracks a load state for subclasses: load calls doLoad only while NOT_LOADED, markModified
 * switches to MODIFIED and notifies Main, and save calls doSave only while MODIFIED. Every state
 * change is synchronized on the instance. When doLoad or doSave returns false, an error is logged
 * and the state stays as it was, so the next call tries again.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Infrastruktur Klasse für Objekte mit Lazy-Loading-Features
 */
abstract class LazyLoadable {
    /**
     * Shared by all subclasses and fetched once from Initializer when the class is initialized.
     */
    static ConnectionPool context = Initializer.getDataModel();
    private static final Logger LOG = Logger.getLogger(LazyLoadable.class);
    private LoadState state = LoadState.NOT_LOADED;

    protected LazyLoadable() {
    }

    public synchronized void reset() {
        // After a reset the next load calls doLoad again, and a pending modification is dropped,
        // so save does nothing until markModified is called again.
        state = LoadState.NOT_LOADED;
    }

    protected final synchronized void load() {
        if (state == LoadState.NOT_LOADED) {
            if (doLoad()) {
                state = LoadState.LOADED;
            } else {
                LOG.error("error while loading " + this);
            }
        }
    }

    protected final synchronized void markModified() {
        state = LoadState.MODIFIED;
        Main.markModified();
    }

    protected abstract boolean doLoad();

    /**
     * speichert den modifizierten Zustand
     */
    protected abstract boolean doSave();

    public synchronized void save() {
        if (state == LoadState.MODIFIED) {
            if (doSave()) {
                state = LoadState.LOADED;
            } else {
                LOG.error("error while saving " + this);
            }
        }
    }

    /**
     * The default rejects the call; only subclasses that override it support binding a connection.
     */
    protected void bindConnection(Connection conn) throws SQLException {
        throw new UnsupportedOperationException();
    }
}
