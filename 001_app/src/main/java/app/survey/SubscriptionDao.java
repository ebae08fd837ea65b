/*
 * Reads and writes subscription rows of the vaabo table through the shared connection pool. Both
 * loaders select every subscription whose event belongs to the given evaluation.
 * loadSubscriptionsWithNewRaws keeps only events with raw data beyond the stored lastrawid, counts
 * those new rows, and groups the entries per email into sorted vectors. Every method returns its
 * prepared statements to the pool in a finally block. appendControlUrl adds a mail footer whose
 * link carries the encrypted, URL-encoded email.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SubscriptionDao {

	static final Logger logger = Logger.getLogger(SubscriptionDao.class);

	static ConnectionPool db = Initializer.getDataModel();

	/**
	 * The same value i is reported as the progress percent for every row; only the status text
	 * changes.
	 */
	public static HashMap loadSubscriptionsWithNewRaws(Evaluation2 exam, ProgressTask handler, int i) {
		DbStatement stmt = null;
		DbStatement stmt2 = null;
		final HashMap subscriptions = new HashMap();
		try {
			stmt = db.getPreparedStatement("SELECT * from vaabo where veranstaltungid IN "
					+ "(SELECT id FROM veranstaltung where evalid=?)");
			stmt.setInt(1, exam.getId().intValue());
			// The count statement is prepared once and reused for each subscription with new
			// parameters.
			stmt2 = db.getPreparedStatement("SELECT COUNT(*) FROM rawdatavl WHERE veranstaltungid=? AND id>?");
			final ResultReader rset = stmt.executeQuery();
			while (rset.next()) {
				final String email = rset.getString("email");
				final Evaluation vl = Evaluation.byId(rset.getInt("veranstaltungid"));
				final Integer rawid = (Integer) rset.getObject("lastrawid");
				if (handler != null) {
					handler.setProgressPercent(i, "Lade Abos", Stuff.abbreviate(email, 25) + " / " + vl.getKvvId()
							+ Stuff.abbreviate(vl.getName2(), 25));
				}
				final Integer counter = vl.getCounter();
				// An event with a null counter is never new. A null lastrawid always counts as
				// new. Otherwise the event is new when lastrawid is below the counter: with rawid
				// 40 and counter 45, the rows with id above 40 are counted.
				final boolean isnew = counter != null && (rawid == null || counter != null && rawid.intValue() < counter.intValue());
				if (isnew) {
					stmt2.setInt(1, vl.getId().intValue());
					// A null lastrawid counts from 0, meaning every row with an id above 0.
					stmt2.setInt(2, rawid == null ? 0 : rawid.intValue());
					final ResultReader rset2 = stmt2.executeQuery();
					rset2.next();
					final int newRawCount = rset2.getInt(1);
					// The first new entry for an email creates that email's vector, so emails with
					// no new data never appear in the map.
					Vector subscriberList = (Vector) subscriptions.get(email);
					if (subscriberList == null) {
						subscriberList = new Vector();
						subscriptions.put(email, subscriberList);
					}
					subscriberList.add(new ParticipantEntry(vl, rawid, email, Integer.valueOf(newRawCount)));
				}
			}

		} finally {
			db.returnPreparedStatement(stmt);
			db.returnPreparedStatement(stmt2);
		}
		// Sorting happens after the statements are returned and uses ParticipantEntry's natural
		// ordering.
		final Iterator itemIter = subscriptions.keySet().iterator();
		while (itemIter.hasNext()) {
			final String email = (String) itemIter.next();
			final Vector vmem = (Vector) subscriptions.get(email);
			Collections.sort(vmem);
		}
		return subscriptions;
	}

	public static ArrayList loadSubscriptions(Evaluation2 exam) {
		DbStatement stmt = null;
		final ArrayList subscriptions = new ArrayList();
		try {
			stmt = db.getPreparedStatement("SELECT * from vaabo where veranstaltungid IN "
					+ "(SELECT id FROM veranstaltung where evalid=?)");
			stmt.setInt(1, exam.getId().intValue());
			final ResultReader rset = stmt.executeQuery();
			while (rset.next()) {
				final String email = rset.getString("email");
				final Evaluation vl = Evaluation.byId(rset.getInt("veranstaltungid"));
				final Integer rawid = (Integer) rset.getObject("lastrawid");
				subscriptions.add(new ParticipantEntry(vl, rawid, email));
			}
		} finally {
			db.returnPreparedStatement(stmt);
		}
		return subscriptions;
	}

	public static void deleteSubscription(Evaluation vl, String email) {
		DbStatement stmt = null;
		try {
			stmt = db.getPreparedStatement("DELETE FROM vaabo WHERE veranstaltungid=? AND email=?");
			stmt.setInt(1, vl.getId().intValue());
			stmt.setString(2, email);
			stmt.executeUpdate();
		} finally {
			db.returnPreparedStatement(stmt);
		}
	}

	public static void updateSubscription(Evaluation vl, String oldEmail, String email, Integer counter) {
		DbStatement stmt = null;
		try {
			stmt = db.getPreparedStatement("UPDATE vaabo SET email=?, lastrawid=? WHERE veranstaltungid=? AND email=?");
			stmt.setString(1, email);
			// counter must not be null; intValue would throw before the update runs.
			stmt.setInt(2, counter.intValue());
			stmt.setInt(3, vl.getId().intValue());
			stmt.setString(4, oldEmail);
			stmt.executeUpdate();
		} finally {
			db.returnPreparedStatement(stmt);
		}
	}

	private static String buildControlUrl(String subscriber) {
		String encryptedSubscriber = DesCipher.encrypt(subscriber);
		try {
			encryptedSubscriber = URLEncoder.encode(encryptedSubscriber, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the error is reported and the unencoded cipher text is used in
			// the link.
			ListenerRegistry.notifyError("UTF-8 Encoding seems not to be supported", e, false);
		}
		return "app?service=pex/ControlSubscriptionPage&sp=" + encryptedSubscriber;
	}

	public static void appendControlUrl(StringBuffer mailBuffer, String email, Subject currentSubject) {
		mailBuffer
				.append("\nZur Übersicht und Kündigung Ihrer Abo-Nachrichten benutzen Sie bitte folgende URL:\n");
		String baseUrl = PortalSettingsPanel.getPortalUrl();
		// A missing portal address, or one shorter than 10 characters, is replaced by a local
		// default base address.
		if (baseUrl == null || baseUrl.length() < 10) {
			baseUrl = "http://localhost:8080/";
		}
		mailBuffer.append(baseUrl + buildControlUrl(email));
		mailBuffer.append("\n\n");
	}

}
