/*
 * Keeps the tutor persons of one evaluation, loaded lazily from the isttutor link table. getTutors
 * and the add and remove methods call load first, so changes apply to the stored list. The
 * mutating methods then call markModified so that a later save writes the list back. doSave
 * replaces the stored rows entirely by deleting all rows for the evaluation and inserting one per
 * tutor in the set. bindConnection deletes those same rows over a raw JDBC connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

final class TutorAssignmentModel extends LazyLoadable {
    private ItemSet tutors;
    // Evaluation für die diese Tutoren eingelesen werden
    private Evaluation event;

    public TutorAssignmentModel(Evaluation klausur) {
        this.event = klausur;
        tutors = new ItemSet();
    }

    final ItemSet getTutors() {
        load();
        return tutors;
    }

    /**
     * Tutors are added in name order because of the ORDER BY clause. The statement is released in
     * finally on every path, including the early false return.
     */
    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("SELECT id FROM person, isttutor WHERE isttutor.veranstaltungid=? AND isttutor." +
                    "tutorid=person.id ORDER BY name");
            stmt.setInt(1, event.getId().intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return false;
            }
            // The list is cleared only after the query succeeded, so a failed load leaves the
            // previous tutors in place.
            tutors.clearItems();
            while (rs.next()) {
                Person tutor = Person.findById(rs.getInt(1));
                tutors.addItem(tutor);
            }
        } finally {
            context.releaseStatement(stmt);
        }
        return true;
    }

    public final void addTutor(Person tutor) {
        load();
        tutors.addItem(tutor);
        markModified();
    }

    public final void addTutors(List list) {
        load();
        for (Object aList : list) {
            tutors.addItem((Person) aList);
        }
        markModified();
    }

    /**
     * The delete runs before any insert; if an insert reports an error, false is returned with the
     * rows inserted so far already stored.
     */
    @Override
    protected final boolean doSave() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("DELETE FROM isttutor WHERE veranstaltungid=?");
            stmt.setInt(1, event.getId().intValue());
            stmt.executeUpdate();
            if (stmt.hasError()) {
                return false;
            }
            // The delete statement is released before the variable is reused, and finally releases
            // the insert statement.
            context.releaseStatement(stmt);
            stmt = context.createStatement("INSERT INTO isttutor (veranstaltungid,tutorid) VALUES (?,?)");
            // The evaluation id is bound once; only the tutor id changes for each inserted row.
            stmt.setInt(1, event.getId().intValue());
            Iterator possibleTutors = tutors.items.iterator();
            while (possibleTutors.hasNext()) {
                Person eintrag = (Person) possibleTutors.next();
                stmt.setInt(2, eintrag.getId().intValue());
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

    public final void removeTutor(Person dbBean) {
        load();
        tutors.removeItem(dbBean);
        markModified();
    }

    /**
     * Removes every tutor row for this evaluation on the given connection. The statement is closed
     * by try-with-resources, and SQLException is passed to the caller.
     */
    @Override
    protected final void bindConnection(Connection conn) throws SQLException {
        String query = "DELETE from isttutor WHERE veranstaltungid=?";
        try (PreparedStatement preparedStatement = conn.prepareStatement(query)) {
            preparedStatement.setInt(1, this.event.getId());
            preparedStatement.executeUpdate();
        }
    }
}
