/*
 * Finds raw-data person entries whose person differs from the lecturer of their course, and
 * reports them as HTML text. setVisible runs the scan in one transaction; with visible false it
 * also rewrites the person ids, with true it only reports. The per-row findings become the
 * description, and a line with the count becomes the subtitle only when at least one entry was
 * counted.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Erkennt und repariert verwaiste Rohdaten.
 */
public class LecturerChangeChecker implements EvaluationLabel {
    private static ConnectionPool database = Initializer.getDataModel();
    private static final Logger log = Logger.getLogger(LecturerChangeChecker.class);

    /**
     * Null when nothing was counted, otherwise the HTML line with the count.
     */
    private String warningText;
    private String infoText;

    @Override
    public final String getTitle() {
        return "Dozentenwechsel-Verwaiste Rohdaten";
    }

    @Override
    public final void setVisible(boolean visible) {
        StringBuffer warnings = new StringBuffer();
        StringBuffer infos = new StringBuffer();
        // edit is the inverse of visible, so setVisible(true) only reports and never changes data.
        repairMismatches(!visible, warnings, infos);

        if (warnings.length() > 0) {
            warningText = "<html>" + warnings.toString() + "</html>";
        } else {
            warningText = null;
        }
        // The description is always wrapped in html tags, so with no findings it is an empty html
        // element.
        infoText = "<html>" + infos.toString() + "</html>";
    }

    private static void repairMismatches(boolean edit, StringBuffer sb,
            StringBuffer details) {
        int count = 0;
        SQLException error = null;
        Connection transaction = database.beginTransaction();
        Statement stmt = null;
        PreparedStatement update = null;
        PreparedStatement updateData = null;
        try {
            stmt = transaction.createStatement();
            // Joins the non-tutor rawdataperson rows through rawdatavl to their course and keeps
            // those whose person is not the course's lecturer. The columns are course id, stored
            // person, course lecturer and raw id.
            ResultSet rs = stmt
                    .executeQuery("SELECT v.id,rp.personid,v.dozentid,rp.id from rawdataperson rp,veranstaltung v,rawdatavl rv where rp.personid != v.dozentid and v.id=rv.veranstaltungid and rp.id=rv.id and rp.istutor=0");
            update = transaction
                    .prepareStatement("UPDATE rawdataperson SET personid=? WHERE id=? AND istutor=0");
            updateData = transaction
                    .prepareStatement("UPDATE rawdata SET personid=? WHERE id=? AND personid=?");
            while (rs.next()) {
                int evaluationId = rs.getInt(1);
                int wrongLecturer = rs.getInt(2);
                int evaluationLecturer = rs.getInt(3);
                int rawId = rs.getInt(4);
                Evaluation evaluation = Evaluation.byId(evaluationId);
                // When ParallelCourseUtil is not enabled for the course, the entry is counted and,
                // in edit mode, reassigned to the course lecturer.
                if (!ParallelCourseUtil.isEnabledFor(evaluation)) {
                    count++;
                    details.append("Veranstaltung ");
                    details.append(evaluationId);
                    details.append(" Raw ");
                    details.append(rawId);
                    details.append(" Person ");
                    details.append(wrongLecturer);
                    details
                            .append(" ist nicht also Dozent zugeordnet. Aktualiere auf ");
                    details.append(evaluationLecturer);
                    details.append(".<br>");
                    if (edit) {
                        update.setInt(1, evaluationLecturer);
                        update.setInt(2, rawId);
                        update.executeUpdate();
                        // rawdata rows change only where they still name the wrong person, so
                        // other persons under the same raw id stay as they are.
                        updateData.setInt(1, evaluationLecturer);
                        updateData.setInt(2, rawId);
                        updateData.setInt(3, wrongLecturer);
                        updateData.executeUpdate();
                    }
                } else {
                    // Otherwise the stored person is accepted when istdozent lists it for the
                    // course. If it is not listed, the entry is counted and reported but never
                    // changed, even in edit mode.
                    Statement st = transaction.createStatement();
                    ResultSet rs1 = st
                            .executeQuery("SELECT * from istdozent WHERE veranstaltungid="
                                    + evaluationId + " AND personid=" + wrongLecturer);
                    if (!rs1.next()) {
                        count++;
                        details.append("Veranstaltung ");
                        details.append(evaluationId);
                        details.append(" Raw ");
                        details.append(rawId);
                        details.append(" Person ");
                        details.append(wrongLecturer);
                        details
                                .append(" ist nicht also Dozent zugeordnet. M\u00fcsste l\u00f6schen.<br>");
                    }
                    st.close();
                }

            }
            // Commits only after every row has been handled; on an SQLException the error is kept
            // and passed to endTransaction.
            transaction.commit();
        } catch (SQLException e) {
            log.error("", e);
            ListenerRegistry.notifySqlException(e);
            error = e;
        } finally {
            // Statements are closed and the transaction ended in every case. The count line is
            // added even after a failure and then covers the rows counted before it.
            DataConsistencyCheck.close(stmt);
            DataConsistencyCheck.close(update);
            DataConsistencyCheck.close(updateData);
            database.endTransaction(transaction, error);
            if (count > 0) {
                sb.append("<br>Falsch zugeordnete Personen in Rohdaten gefunden (");
                sb.append(count);
                sb.append(")");
            }
        }
    }

    @Override
    public final String getSubtitle() {
        return warningText;
    }

    @Override
    public final String getDescription() {
        return infoText;
    }
}
