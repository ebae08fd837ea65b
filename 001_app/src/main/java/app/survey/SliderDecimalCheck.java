/*
 * Consistency check for slider answers stored with different decimal formatting. setVisible first
 * runs fixSumSliderValues on the summed bewertung table and then fixRawSliderValues on rawdata,
 * each in its own transaction, and collects their findings into HTML for getSubtitle and
 * getDescription. A true argument is a dry run that only lists what would change. Both passes
 * parse an answer as a double and rewrite it with Stuff.formatDecimal, and they skip answers that
 * do not parse.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Schiebereglerantworten sollten so formatiert werden wie aktuelle.
 */
public class SliderDecimalCheck implements EvaluationLabel {
	private static final Logger log = Logger.getLogger(SliderDecimalCheck.class);

	private static ConnectionPool dbAccess = Initializer.getDataModel();

	private String warnings, details;

	@Override
	public final String getTitle() {
		return "Schiebereglerwerte - Dezimalstellen";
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
		final StringBuffer warningsBuf = new StringBuffer(), detailsBuf = new StringBuffer();
		final boolean dryRun = activated;

		fixSumSliderValues(dryRun, warningsBuf, detailsBuf);
		fixRawSliderValues(dryRun, warningsBuf, detailsBuf);

		// The subtitle stays null when neither pass found anything, while the description is
		// always HTML, possibly empty.
		this.warnings = (warningsBuf.length() > 0) ? "<html>" + warningsBuf.toString() + "</html>" : null;
		this.details = "<html>" + detailsBuf.toString() + "</html>";
	}

	private static void fixRawSliderValues(final boolean dryRun, final StringBuffer warningsBuf,
			final StringBuffer detailsBuf) {

		Connection con = dbAccess.getTransactionConnection();

		SQLException sqlEx = null;
		int count = 0;
		try {
			// PostgreSQL regex filter: it picks answers that contain at least one digit but
			// nowhere contain one or two digits, a dot and two digits, limited to questions whose
			// use_slider attribute is 't'. For example, 7.5 is picked and 07.50 is not.
			ResultSet rs = con.createStatement()
					.executeQuery("SELECT * from rawdata WHERE antwort !~ E'\\\\d?\\\\d[.]\\\\d\\\\d' AND "
							+ "antwort ~ E'\\\\d' AND " + "frageid IN "
							+ "(SELECT id FROM frageatt WHERE attid ='use_slider' AND att='t')");

			// The old answer is part of the WHERE clause, so a row that changed after it was read
			// is left alone.
			PreparedStatement updateStat = con.prepareStatement(
					"UPDATE rawdata SET antwort=? WHERE id=? AND frageid=? AND personid=? AND antwort=?");

			int rawid, frageid, personid;
			String antwort, newantwort;
			while (rs.next()) {
				rawid = rs.getInt("id");
				frageid = rs.getInt("frageid");
				personid = rs.getInt("personid");
				antwort = rs.getString("antwort");
				try {
					newantwort = Stuff.formatDecimal(Double.parseDouble(antwort));
				} catch (NumberFormatException nfe) {
					// Unparsable answers are logged and left out of both the count and the
					// details.
					log.warn("Rawid " + rawid + ": Antwort nicht lesbar: " + antwort);
					continue;
				}

				count++;
				detailsBuf.append("Rawid ");
				detailsBuf.append(rawid);
				detailsBuf.append(" Frage ");
				detailsBuf.append(frageid);
				detailsBuf.append(" Person ");
				detailsBuf.append(personid);
				detailsBuf.append(": ");
				detailsBuf.append(antwort);
				detailsBuf.append(" wird ersetzt: ");
				detailsBuf.append(newantwort);
				detailsBuf.append("<br>");

				if (!dryRun) {
					updateStat.setString(1, newantwort);
					updateStat.setInt(2, rawid);
					updateStat.setInt(3, frageid);
					updateStat.setInt(4, personid);
					updateStat.setString(5, antwort);

					updateStat.executeUpdate();
				}
			}

			con.commit();
		} catch (SQLException ex) {
			log.error("", ex);
			ListenerRegistry.notifySqlException(ex);
			sqlEx = ex;
		} finally {
			// The raw pass has its own connection, so a failure here leaves the changes already
			// committed by the sum pass in place.
			dbAccess.endTransaction(con, sqlEx);
			if (count > 0) {
				warningsBuf.append("<br>Falsch formatierte Rohdaten-Schiebereglerantworten gefunden (");
				warningsBuf.append(count);
				warningsBuf.append(")");
			}
		}
	}

	private static void fixSumSliderValues(final boolean dryRun, final StringBuffer warningsBuf,
			final StringBuffer detailsBuf) {

		Connection con = dbAccess.getTransactionConnection();
		SQLException sqlEx = null;
		int count = 0;
		try {

			// Same filter as in the raw pass, here matched on klickfrageid for the summed
			// bewertung rows.
			ResultSet rs = con.createStatement()
					.executeQuery("SELECT * from bewertung WHERE antwort !~ E'\\\\d?\\\\d[.]\\\\d\\\\d' AND "
							+ "antwort ~ E'\\\\d' AND " + "klickfrageid IN "
							+ "(SELECT id FROM frageatt WHERE attid ='use_slider' AND att='t')");

			// Reads the count of a row that already holds the formatted answer for the same
			// course, person and question.
			PreparedStatement stat = con.prepareStatement("SELECT anzahl FROM bewertung WHERE veranstaltungid=? AND "
					+ "personid=? AND antwort=? AND klickfrageid=?");
			PreparedStatement updateStat = con.prepareStatement("UPDATE bewertung SET anzahl=? WHERE "
					+ "veranstaltungid=? AND personid=? AND antwort=? AND klickfrageid=?");

			PreparedStatement simpleReplace = con.prepareStatement(
					"UPDATE bewertung SET antwort=? WHERE " + "veranstaltungid=? AND personid=? AND klickfrageid=? and "
							+ "antwort=?");

			PreparedStatement delStat = con.prepareStatement("DELETE FROM bewertung WHERE veranstaltungid=? AND "
					+ "personid=? AND antwort=? AND klickfrageid=?");

			int vid, frageid, personid, oldcount, existingcount;
			String antwort, newantwort;
			while (rs.next()) {
				// The row is counted before parsing, so rows skipped below as unreadable still add
				// to the warning total.
				count++;

				vid = rs.getInt("veranstaltungid");
				personid = rs.getInt("personid");
				antwort = rs.getString("antwort");
				frageid = rs.getInt("klickfrageid");
				oldcount = rs.getInt("anzahl");
				try {
					newantwort = Stuff.formatDecimal(Double.parseDouble(antwort));
				} catch (NumberFormatException nfe) {
					log.warn("Frage " + frageid + " Person " + personid + ": Antwort nicht lesbar: " + antwort);
					continue;
				}

				stat.setInt(1, vid);
				stat.setInt(2, personid);
				stat.setString(3, newantwort);
				stat.setInt(4, frageid);
				ResultSet existingRs = stat.executeQuery();

				// The value -1 marks that no row with the formatted answer exists yet for this
				// course, person and question.
				existingcount = -1;
				if (existingRs.next()) {
					existingcount = existingRs.getInt(1);

					detailsBuf.append("Frage ");
					detailsBuf.append(frageid);
					detailsBuf.append(" Person ");
					detailsBuf.append(personid);
					detailsBuf.append(" Veranstaltung ");
					detailsBuf.append(vid);
					detailsBuf.append(": Antwort falsch ");
					detailsBuf.append(antwort);
					detailsBuf.append(" (");
					detailsBuf.append(oldcount);
					detailsBuf.append("); schon drin: ");
					detailsBuf.append(newantwort);
					detailsBuf.append(" (");
					detailsBuf.append(existingcount);
					detailsBuf.append(")");
					detailsBuf.append("<br>");

				} else {
					detailsBuf.append("Frage ");
					detailsBuf.append(frageid);
					detailsBuf.append(" Person ");
					detailsBuf.append(personid);
					detailsBuf.append(" Veranstaltung ");
					detailsBuf.append(vid);
					detailsBuf.append(": Antwort falsch ");
					detailsBuf.append(antwort);
					detailsBuf.append(" (");
					detailsBuf.append(oldcount);
					detailsBuf.append("); noch nicht drin: ");
					detailsBuf.append(newantwort);
					detailsBuf.append("<br>");
				}

				if (!dryRun) {
					// When the formatted answer already has a row, the counts are merged instead
					// of creating a second row. A bad answer with count 2 and an existing row with
					// count 3 leave one row with count 5, and the bad row is deleted. Otherwise
					// the answer is rewritten in place.
					if (existingcount != -1) {

						updateStat.setInt(1, existingcount + oldcount);
						updateStat.setInt(2, vid);
						updateStat.setInt(3, personid);
						updateStat.setString(4, newantwort);
						updateStat.setInt(5, frageid);
						updateStat.executeUpdate();

						delStat.setInt(1, vid);
						delStat.setInt(2, personid);
						delStat.setString(3, antwort);
						delStat.setInt(4, frageid);
						delStat.executeUpdate();
					} else {
						simpleReplace.setString(1, newantwort);
						simpleReplace.setInt(2, vid);
						simpleReplace.setInt(3, personid);
						simpleReplace.setInt(4, frageid);
						simpleReplace.setString(5, antwort);
						simpleReplace.executeUpdate();
					}

				}
			}

			con.commit();
		} catch (SQLException ex) {
			log.error("", ex);
			ListenerRegistry.notifySqlException(ex);
			sqlEx = ex;
		} finally {
			dbAccess.endTransaction(con, sqlEx);
			// The summary is appended in finally, so it is added even after an exception.
			if (count > 0) {
				warningsBuf.append("<br>Falsch formatierte Summendaten-Schiebereglerantworten gefunden (");
				warningsBuf.append(count);
				warningsBuf.append(")");
			}
		}
	}
}
