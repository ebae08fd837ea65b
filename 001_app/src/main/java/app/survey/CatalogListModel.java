/*
 * Keeps the ordered catalogs of the catalog panel as a Swing list model. Besides firing list
 * events, it tells registered perspectives about removals and reorders. Insert and move indices
 * are clamped into range, and a move gets its drop position as counted before the catalog is taken
 * out.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over the question catalogs shown in the catalog panel.
 */
final class CatalogListModel extends AbstractListModel {
    private List catalogs = new ArrayList();
    /**
     * Perspectives told by removeCatalog and moveCatalog, in the order they were added.
     */
    private List listeners = new ArrayList();

    @Override
    public final int getSize() {
        return catalogs.size();
    }

    @Override
    public final Object getElementAt(int index) {
        return catalogs.get(index);
    }

    public final void setCatalogs(List list) {
        int old = catalogs.size();
        // The old size is read first so the removal event covers the old rows before the addition
        // event covers the new ones.
        catalogs = new ArrayList(list);
        if (old > 0) {
            fireIntervalRemoved(this, 0, old - 1);
        }
        if (!catalogs.isEmpty()) {
            fireIntervalAdded(this, 0, catalogs.size() - 1);
        }
    }

    public final List getCatalogs() {
        return catalogs;
    }

    public final void addCatalog(Object catalog) {
        insertCatalog(catalog, catalogs.size());
    }

    public final void insertCatalog(Object catalog, int index) {
        // Clamped into 0..size: with three catalogs, an index of -2 inserts at 0 and an index of 9
        // appends at 3.
        index = Math.max(0, Math.min(index, catalogs.size()));
        catalogs.add(index, catalog);
        fireIntervalAdded(this, index, index);
    }

    /**
     * Puts a copy right after its original, or at the end when the original is not listed.
     */
    public final void insertCopy(Object copy, Object original) {
        int index = catalogs.indexOf(original);
        insertCatalog(copy, index < 0 ? catalogs.size() : index + 1);
    }

    public final void removeCatalog(Object catalog) {
        int index = catalogs.indexOf(catalog);
        if (index >= 0) {
            catalogs.remove(index);
            fireIntervalRemoved(this, index, index);
            // Each perspective is handed the removed catalog through addItem, after the list event
            // has fired.
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                ((AbstractPerspective) i.next()).addItem((QuestionCatalogModel) catalog);
            }
        }
    }

    /**
     * Moves a catalog to the drop index (counted before the move) and tells the listeners.
     */
    public final void moveCatalog(Object catalog, int index) {
        int from = catalogs.indexOf(catalog);
        if (from < 0) {
            return;
        }
        catalogs.remove(from);
        // Taking the catalog out shifts later positions down by one. With four catalogs, moving
        // from 1 to drop index 3 lowers the index to 2, so the catalog lands just before the one
        // that was at 3.
        if (from < index) {
            index--;
        }
        index = Math.max(0, Math.min(index, catalogs.size()));
        catalogs.add(index, catalog);
        // The event spans every row between the old and new position, since all of them shifted.
        fireContentsChanged(this, Math.min(from, index), Math.max(from, index));
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            ((AbstractPerspective) i.next()).refreshAfterEdit();
        }
    }

    public final void addListener(AbstractPerspective listener) {
        listeners.add(listener);
    }
}
