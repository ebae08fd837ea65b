package app.survey;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;

import org.apache.log4j.Logger;

/**
 * SelectionModel mit der Möglichkeit, Availability-Objekte zu registrieren, die Veto einlegen können
 * gegen Selektierungs-Änderungen.
 * 
 */
public class VetoableSelectionModel extends DefaultListSelectionModel {

    private static final Logger LOGGER = Logger.getLogger(VetoableSelectionModel.class);

    /**
     * Von wem ein Veto eingelegt werden kann.
     * 
     * @link aggregation
     * @clientCardinality 1
     * @supplierCardinality *
     */

    private HashSet vetoes;

    /**
     * {@inheritDoc}
     */
    @Override
    public void addSelectionInterval(final int index0, final int index1) {
        // Every mutating method returns without any change while a veto holds. No event is fired
        // and the caller is not told.
        if (isVetoed()) {
            return;
        }
        super.addSelectionInterval(index0, index1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertIndexInterval(final int index, final int length,
            final boolean before) {
        // Index insertion and removal are blocked as well. While vetoed, the selection indices are
        // not shifted when rows are inserted or removed.
        if (isVetoed()) {
            return;
        }
        super.insertIndexInterval(index, length, before);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeIndexInterval(final int index0, final int index1) {
        if (isVetoed()) {
            return;
        }
        super.removeIndexInterval(index0, index1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeSelectionInterval(final int index0, final int index1) {
        if (isVetoed()) {
            return;
        }
        super.removeSelectionInterval(index0, index1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelectionInterval(final int index0, final int index1) {
        if (isVetoed()) {
            return;
        }
        super.setSelectionInterval(index0, index1);
    }

    /**
     * @return true, wenn ein Veto-Handler ein Veto einlegt
     */
    private boolean isVetoed() {
        // When no veto object was ever registered, nothing is blocked.
        if (vetoes == null) {
            return false;
        }
        // Veto, sobald ein Veto-Handler ein Veto einlegt
        final Iterator iterator = vetoes.iterator();
        while (iterator.hasNext()) {
            final Availability availability = (Availability) iterator.next();
            // A registered object vetoes when its isAvailable() returns true. One such object is
            // enough, and the remaining ones are not asked.
            if (availability.isAvailable()) {
                LOGGER.debug("Veto received.");
                return true;
            }
        }
        return false;
    }

    /**
     * Legt ein Availability-Objekt ab, welches ein Veto einlegen kann.
     * 
     * @param availability das Objekt, von dem ein Veto über die Option isAvailable des Objekts
     *            eingelegt werden kann gegen Selektierungsänderungen.
     */
    public final void addVeto(final Availability availability) {
        // The set is created on the first registration. Registering an equal object twice keeps a
        // single entry.
        if (vetoes == null) {
            vetoes = new HashSet();
        }
        vetoes.add(availability);
    }
}
