package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Verwaltet die zu einer Veranstaltung gehörenden Fragenkataloge und lädt sie bei Bedarf nach.
 * 
 */
final class QuestionCatalogStore extends LazyLoadable {

    /**
     * Verweis auf die Veranstaltung, deren Fragenkataloge verwaltet werden.
     * 
     * @link aggregationByValue
     */
    private Evaluation event;

    /**
     * Die geladenen oder gesetzten Fragenkataloge.
     * 
     * @link aggregation
     */
    private CatalogList catalog;

    /**
     * Erzeugt einen Fragenkatalog, der zunächst leer ist.
     * 
     * @param event Verweis auf die Veranstaltung, deren Fragenkataloge verwaltet werden.
     */
    public QuestionCatalogStore(final Evaluation event) {
        this.event = event;
        // The list starts empty. getCatalog, addCatalogs and removeCatalogs call load() before
        // using it.
        catalog = new CatalogList();
    }

    /**
     * Liefert den Fragenkatalog, nach Bedarf laden.
     * 
     * @return den Fragenkatalog
     */
    public final CatalogList getCatalog() {
        load();
        return catalog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            // Sorting by reihenfolge restores the order that doSave writes as positions.
            stmt = context
                    .prepareStatement("SELECT fragenkatalog FROM vatokatalog WHERE veranstaltungid=? ORDER BY reihenfolge");
            stmt.setInt(1, event.getId().intValue());
            final ResultReader rs = stmt.executeQuery();
            // On a query error the current list is left untouched and false is returned.
            if (stmt.hasError()) {
                return false;
            }
            // The list is cleared only after a successful query, so a reload replaces its content
            // instead of appending to it.
            catalog.clear();
            while (rs.next()) {
                catalog.addItem(QuestionCatalog
                        .forId(rs.getInt(1)));
            }
        } finally {
            context.closeStatement(stmt);
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean doSave() {
        DbStatement stmt = null;
        try {
            // Saving replaces all rows of the event. It deletes first, then inserts in list order
            // with positions 0, 1, 2, and so on. For example, three catalogs get 0, 1 and 2.
            stmt = context.prepareStatement("DELETE FROM vatokatalog WHERE veranstaltungid=?");
            stmt.setInt(1, event.getId().intValue());
            stmt.executeUpdate();
            if (stmt.hasError()) {
                return false;
            }
            // The first statement is closed here because finally only closes the one stmt refers
            // to at the end.
            context.closeStatement(stmt);
            stmt = context
                    .prepareStatement("INSERT INTO vatokatalog (fragenkatalog, veranstaltungid,reihenfolge) VALUES (?,?,?)");
            // The event id is bound once. Only parameters 1 and 3 change for each row.
            stmt.setInt(2, event.getId().intValue());
            int position = 0;
            for (Iterator iterator = catalog.items.iterator(); iterator.hasNext();) {
                final QuestionCatalog katalog = (QuestionCatalog) iterator.next();
                stmt.setInt(1, katalog.getId().intValue());
                stmt.setInt(3, position++);
                stmt.executeUpdate();
                if (stmt.hasError()) {
                    // The method returns at the first failing insert. The delete and the rows
                    // inserted before it are not undone here.
                    return false;
                }
            }
        } finally {
            context.closeStatement(stmt);
        }
        return true;
    }

    /**
     * Entfernt Fragenkataloge aus der verbundenen Liste.
     * 
     * @param remove welche Fragenkataloge entfernt werden sollen
     */
    public final void removeCatalogs(final List remove) {
        load();
        catalog.items.removeAll(remove);
        // The cached text is reset so it no longer reflects the removed catalogs.
        catalog.cachedText = null;
        markModified();
    }

    /**
     * Hängt die Fragenkataloge an die verbundene Liste an.
     * 
     * @param add welche hinzugefügt werden soll(en)
     */
    public final void addCatalogs(final List add) {
        load();
        for (Iterator iterator = add.iterator(); iterator.hasNext();) {
            final QuestionCatalog question = (QuestionCatalog) iterator.next();
            catalog.addItem(question);
        }
        markModified();
    }

    /**
     * Ersetzt alle Fragenkataloge.
     * 
     * @param katalogFragen die neuen Fragen
     */
    public final void replaceCatalogs(final List katalogFragen) {
        // Unlike addCatalogs and removeCatalogs, this does not call load(). The list is rebuilt
        // from katalogFragen alone.
        catalog.clear();
        for (Iterator iterator = katalogFragen.iterator(); iterator.hasNext();) {
            final QuestionCatalog question = (QuestionCatalog) iterator.next();
            catalog.addItem(question);
        }
        markModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void bindConnection(final Connection connection) throws SQLException {
        // Deletes every catalog link of the event on the given connection.
        try (final PreparedStatement sqlDelete = connection.prepareStatement("DELETE from vatokatalog WHERE veranstaltungid=?")) {
            sqlDelete.setInt(1, event.getId());
            sqlDelete.executeUpdate();
        }
    }
}
