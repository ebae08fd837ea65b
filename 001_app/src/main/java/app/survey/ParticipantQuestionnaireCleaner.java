/*
 * Deletes every participantquestionnaires row for one participant when bindConnection runs, with
 * the participant's id as the only parameter. Loading only checks that the id exists and clears a
 * local cache, and saving reports success without writing anything.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public final class ParticipantQuestionnaireCleaner extends LazyLoadable {

    static {
        // Runs once when the class is loaded, before any instance exists.
        Initializer.getDataModel();
    }

    private Participant participant;


    private HashMap cache = new HashMap();

    public ParticipantQuestionnaireCleaner(Participant participant) {
        this.participant = participant;
    }




    @Override
    protected final boolean doLoad() {
        if (participant.getId() == null) {
            return false;
        }
        cache.clear();

        return true;
    }

    @Override
    protected final boolean doSave() {
        return true;
    }

    @Override
    protected final void bindConnection(Connection conn) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM participantquestionnaires WHERE participantid=?")) {
            // The id must be non-null here; doLoad returns false for a participant without one.
            ps.setInt(1, participant.getId().intValue());
            ps.executeUpdate();
        }

    }
}
