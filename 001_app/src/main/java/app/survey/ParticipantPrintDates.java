/*
 * Lazily loads, for one Evaluation, a map from each Participant to the timestamp at which their
 * questionnaire was printed, read from participantquestionnaires by the event id. An event without
 * an id loads and saves nothing. Binding a new connection first loads, then deletes every stored
 * row for the event, empties the map and marks the object modified.
 */
package app.survey;

import java.sql.Connection;
import java.util.HashMap;

/**
 * The print dates of the participant questionnaires of an {@link Evaluation}.
 */
public final class ParticipantPrintDates extends LazyLoadable {
    
    private Evaluation event;
    
    private HashMap printDates = new HashMap();
    
    public ParticipantPrintDates(Evaluation event) {
        this.event = event;
    }
    
    @Override
    protected final boolean doLoad() {
        if (event.getId() == null) {
            return false;
        }
        // Clearing first keeps entries from an earlier load from surviving a reload.
        printDates.clear();
        DbStatement stat = null;
        try {
            stat = context.createStatement("SELECT participantid, printdate FROM participantquestionnaires WHERE veranstaltungid=?");
            stat.setInt(1, event.getId().intValue());
            ResultReader rs = stat.executeQuery();
            while (rs.next()) {
                printDates.put(Participant.getById(rs.getInt("participantid")), rs.getTimestamp("printdate"));
            }
        } finally {
            // Released in finally so the statement is given back even when the query throws.
            context.release(stat);
        }
        return true;
    }
    
    @Override
    protected final boolean doSave() {
        if (event.getId() != null) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    protected final void bindConnection(Connection newConnection) {
        // load
        load();
        // delete old data
        if (event.getId() == null) {
            return;
        }
        printDates.clear();
        DbStatement stat = null;
        try {
            stat = context.createStatement("DELETE FROM participantquestionnaires WHERE veranstaltungid=?");
            stat.setInt(1, event.getId().intValue());
            stat.executeUpdate();
        } finally {
            context.release(stat);
        }
        markModified();
    }
}
