/*
 * Holds the further lecturers of one event, loaded lazily from table istdozent and written back by
 * replacing all of the event's rows. Every getter and mutator calls load() first, and the mutators
 * then call markModified. doLoad fills the ItemSet from a query ordered by name. doSave deletes
 * the event's links and inserts one row per held lecturer. bindConnection runs only that delete,
 * on a plain JDBC connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * The further lecturers of an event, stored in table istdozent.
 */
final class LecturerAssignments extends LazyLoadable {
    private ItemSet lecturers = new ItemSet();
    private Evaluation event;

    LecturerAssignments(Evaluation event) {
        this.event = event;
    }

    final ItemSet getLecturers() {
        load();
        return lecturers;
    }

    public final void setLecturers(List list) {
        load();
        lecturers.clearItems();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            lecturers.addItem((Person) i.next());
        }
        markModified();
    }

    public final void removeLecturer(Person lecturer) {
        load();
        lecturers.removeItem(lecturer);
        markModified();
    }

    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("SELECT id FROM person, istdozent WHERE istdozent.veranstaltungid=? AND istdozent."
                    + "personid=person.id ORDER BY name");
            stmt.setInt(1, event.getId().intValue());
            ResultReader rs = stmt.executeQuery();
            // On a query error the method returns before clearing, so the lecturers held so far
            // stay as they were.
            if (stmt.hasError()) {
                return false;
            }
            lecturers.clearItems();
            while (rs.next()) {
                lecturers.addItem(Person.findById(rs.getInt(1)));
            }
        } finally {
            context.releaseStatement(stmt);
        }
        return true;
    }

    @Override
    protected final boolean doSave() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("DELETE FROM istdozent WHERE veranstaltungid=?");
            stmt.setInt(1, event.getId().intValue());
            stmt.executeUpdate();
            if (stmt.hasError()) {
                return false;
            }
            // The delete statement is released here because stmt is reused for the insert; the
            // finally block then releases the insert statement, or the delete one if the error
            // return above was taken.
            context.releaseStatement(stmt);
            stmt = context.createStatement("INSERT INTO istdozent (veranstaltungid,personid) VALUES (?,?)");
            stmt.setInt(1, event.getId().intValue());
            // The event id stays bound at index 1 while only the person id changes for each
            // lecturer; the first failing insert ends the loop and returns false.
            for (Iterator i = lecturers.items.iterator(); i.hasNext(); ) {
                stmt.setInt(2, ((Person) i.next()).getId().intValue());
                stmt.executeUpdate();
                if (stmt.hasError()) {
                    return false;
                }
            }
        } finally {
            context.releaseStatement(stmt);
        }
        return true;
    }

    @Override
    protected final void bindConnection(Connection conn) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM istdozent WHERE veranstaltungid=?")) {
            ps.setInt(1, event.getId().intValue());
            ps.executeUpdate();
        }
    }
}
