/*
 * Consistency check that finds comments on general questions whose person differs from the
 * lecturer of their course. setVisible runs checkTable on the kommentar table inside one
 * transaction and turns the collected text into HTML for getSubtitle and getDescription, so both
 * return null until setVisible has run. Rows of courses for which ParallelCourseUtil is not
 * enabled are moved to the course's lecturer unless it is a dry run. The other rows are only
 * reported, and only when the person is not listed in istdozent.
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
 * Veranstaltungen können bei Dozentenwechsel verwaiste Kommentare haben.
 * Hier werden sie angepasst.
 */
public class OrphanedCommentCheck implements EvaluationLabel {
	private static final Logger log = Logger.getLogger(OrphanedCommentCheck.class);

	private static ConnectionPool dbAccess = Initializer.getDataModel();

	private String warnings, details;

	@Override
	public final String getTitle() {
		return "Dozentenwechsel-Verwaiste Kommentare";
	}

	@Override
	public final String getSubtitle() {
		return warnings;
	}

	@Override
	public final String getDescription() {
		return details;
	}

	@Override
	public final void setVisible(boolean activated) {
		log.debug("debug enabled, dryrun=" + activated);

		final StringBuffer warningsBuf = new StringBuffer(), detailsBuf = new StringBuffer();
		// A true argument means a dry run: mismatches are listed, but no row is updated.
		final boolean dryRun = activated;

		checkTable(dryRun, warningsBuf, detailsBuf, dbAccess.getTransactionConnection(), null, 0, "kommentar");

		if (warningsBuf.length() > 0)
            this.warnings = "<html>" + warningsBuf.toString() + "</html>";
		else
            this.warnings = null;

        this.details = "<html>" + detailsBuf.toString() + "</html>";
	}

	private static void checkTable(final boolean dryRun, final StringBuffer warningsBuf, final StringBuffer detailsBuf,
			Connection con, SQLException sqlEx, int count, final String table) {
		Statement stat = null, lookupStat = null;
		PreparedStatement updateStat = null;
		try {
			stat = con.createStatement();
			// A second statement is needed because executing a query on a Statement closes its
			// open ResultSet, so the per-row lookup must not share stat with the outer loop.
			lookupStat = con.createStatement();
			ResultSet rs = stat.executeQuery("SELECT v.id,v.dozentid,k.person,f.id FROM " + table
					+ " k,veranstaltung v,frage f "
					// veranstaltung aussuchen, die nicht gerade diesen dozenten
					// haben
					+ "WHERE k.person != v.dozentid AND " +
					// fuer allgemeine fragen
					"v.id=k.veranstaltungid AND k.frageid=f.id and f.tutor=0");

			updateStat = con.prepareStatement("UPDATE " + table + " SET person=? "
					+ "WHERE person=? AND frageid=? and veranstaltungid=?");

			int vid, betterPid, wrongPid, frageid, updateCount = 0;
			while (rs.next()) {
				vid = rs.getInt(1);
				betterPid = rs.getInt(2);
				wrongPid = rs.getInt(3);
				frageid = rs.getInt(4);

				// For these courses the comment is moved to the course's lecturer, and continue
				// skips the istdozent lookup below.
				if (!ParallelCourseUtil.isEnabledFor(Evaluation.byId(vid))) {
					count++;
					detailsBuf.append(table);
					detailsBuf.append(": Veranstaltung ");
					detailsBuf.append(vid);
					detailsBuf.append(" Person ");
					detailsBuf.append(wrongPid);
					detailsBuf.append(" Frage ");
					detailsBuf.append(frageid);
					detailsBuf.append(" ist nicht als Dozent zugeordnet. Aktualiere auf ");
					detailsBuf.append(betterPid);
					detailsBuf.append(".<br>");

					if (!dryRun) {
						updateCount++;
						log.debug("updating " + table + ": count " + updateCount + "; frageid = " + frageid + "; vid = "
								+ vid + "; wrongPid = " + wrongPid + "; betterPid = " + betterPid);
						// Example: course 12 with lecturer 4 and a comment by person 9 on question
						// 30 leads to an update that sets person 9 to 4 for question 30 of course
						// 12.
						updateStat.setInt(1, betterPid);
						updateStat.setInt(2, wrongPid);
						updateStat.setInt(3, frageid);
						updateStat.setInt(4, vid);
						int result = updateStat.executeUpdate();
						log.debug(result + " aktualisiert!");
					}
					continue;
				}

				ResultSet dozentRs = lookupStat
						.executeQuery("SELECT * from istdozent WHERE veranstaltungid=" + vid + " AND personid=" + wrongPid);
				// Courses that reach this point are only reported here, never changed.
				if (!dozentRs.next()) {
					// dieser dozent ist an der veranstaltung ueberhaupt nicht
					// zugeordnet
					count++;
					detailsBuf.append("Veranstaltung ");
					detailsBuf.append(vid);
					detailsBuf.append(" Person ");
					detailsBuf.append(wrongPid);
					detailsBuf.append(" ist nicht als Dozent zugeordnet. M\u00fcsste l\u00f6schen.<br>");
				}
			}

            con.commit();
		} catch (SQLException ex) {
			log.error("", ex);
			ListenerRegistry.notifySqlException(ex);
			sqlEx = ex;
		} finally {
			DataConsistencyCheck.close(stat);
			DataConsistencyCheck.close(lookupStat);
			DataConsistencyCheck.close(updateStat);
			// The connection is handed back together with the caught exception, or with null when
			// the loop and the commit succeeded.
			dbAccess.endTransaction(con, sqlEx);
			// This runs in finally, so the warning summary is added even when a later row threw,
			// and it then counts only the rows seen up to that point.
			if (count > 0) {
				warningsBuf.append("<br>Falsch zugeordnete Personen in ");
				warningsBuf.append(table);
				warningsBuf.append(" gefunden (");
				warningsBuf.append(count);
				warningsBuf.append(")");
			}
		}
	}
}
