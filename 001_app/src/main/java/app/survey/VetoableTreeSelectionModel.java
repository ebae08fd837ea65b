package app.survey;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * <p>
 * Selektionsmodell für Bäume, dessen Selektionsänderungen von registrierten
 * Vetoern blockiert werden können. Alle Vetoer werden im HashSet
 * <code>vetoers</code> aufbewahrt. <code>isVetoed</code> blockt den Wunsch
 * zum Wechsel der Selektion, sobald ein Vetoer bei <code>isAvailable()</code>
 * true liefert.
 * </p>
 *  
 */
public class VetoableTreeSelectionModel extends DefaultTreeSelectionModel {
    private static final Logger logger = Logger.getLogger(VetoableTreeSelectionModel.class);

    /**
     * Stays null until the first listener is added, so checks without vetoers do nothing. The set
     * holds each listener once, in no fixed order.
     */
    private HashSet vetoers;

    /**
     * A vetoed call is dropped silently with no selection event. Only the four add and set methods
     * are checked.
     */
    public void addSelectionPath(TreePath path) {
        if (isVetoed()) return;
        super.addSelectionPath(path);
    }

    public void addSelectionPaths(TreePath[] paths) {
        if (isVetoed()) return;
        super.addSelectionPaths(paths);
    }

    public void setSelectionPath(TreePath path) {
        if (isVetoed()) return;
        super.setSelectionPath(path);
    }

    public void setSelectionPaths(TreePath[] paths) {
        if (isVetoed()) return;
        super.setSelectionPaths(paths);
    }

    /**
     * The first vetoer reporting true blocks the change. Listeners cannot be removed.
     */
    private boolean isVetoed() {
        if (vetoers == null) return false;
        Iterator i = vetoers.iterator();
        while (i.hasNext()) {
            Availability check = (Availability) i.next();
            if (check.isAvailable()) {
                logger.debug("Veto received.");
                return true;
            }
        }
        return false;
    }

    public final void addVetoListener(Availability listener) {
        if (vetoers == null) vetoers = new HashSet();
        vetoers.add(listener);
    }

}
