package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Represents a planned shutdown of the server access.
 * 
 */
public class ServerShutdown {

	private Date start;

	private Date end;

	private String reason = "n/a";

	private String contact = "n/a";

	private int remainingMinutes;

	private boolean active;

	/**
	 * The connection pool to database.
	 */
	private static ConnectionPool database;

	private static String contactInfo;

	/**
	 * Returns the starting {@link Date} of the shutdown.
	 */
	public final Date getStart() {
		return start;
	}

	/**
	 * Returns the enclosing {@link Date} of the shutdown.
	 */
	public final Date getEnd() {
		return end;
	}

	/**
	 * Returns the reason for the shutdown.
	 */
	public final String getReason() {
		return reason;
	}

	/**
	 * Returns the contact info for the shutdown.
	 */
	public final String getContact() {
		return contact;
	}

	/**
	 * Returns the remaining minutes to the shutdown from current timestamp
	 * (starttime - current time)
	 */
	public final int getRemainingMinutes() {
		return remainingMinutes;
	}

	/**
	 * Two shutdowns are equal if contact, reason, start and end are equal.
	 * 
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof ServerShutdown)) {
			return false;
		}
		ServerShutdown s = (ServerShutdown) o;

		if (!contact.equals(s.contact)) {
			return false;
		}
		if (!reason.equals(s.reason)) {
			return false;
		}
		if (!start.equals(s.start)) {
			return false;
		}

		if (end != null) {
			if (!end.equals(s.end))
				return false;
		} else if (s.end != null)
			return false;

		return true;
	}

	/**
	 * Returns the current shutdown on the server. If there is more than one
	 * close entry, the first entry ordered by start time is returned.
	 * 
	 * @return a {@link ServerShutdown} object or null if there is no planned
	 *         shutdown.
	 */
	public static ServerShutdown getCurrent() {
		// queryClosures returns null instead of an empty array, so index 0 exists whenever the
		// result is non-null. It holds the earliest start time.
		ServerShutdown[] shutdowns = ServerShutdown.queryClosures();
		if (shutdowns == null) {
			return null;
		}
		return shutdowns[0];
	}

	/**
	 * Queries all server shutdown dates from the database by requesting the
	 * server time and converting it into a timestamp to be passed to the
	 * shutdown constructor.
	 * 
	 * @return an array of shutdown objects or null if there are none.
	 */
	private static ServerShutdown[] queryClosures() {
		// Only shutdowns not yet performed are read, ordered by start time.
		String sql = "SELECT starttime, estimatedstoptime, reason, contact FROM serverclosed WHERE performed=FALSE ORDER BY starttime";
		ResultReader reader = database.executeQuery(sql);

		Vector vals = new Vector();

		while (reader.next()) {
			Timestamp curTimestamp = reader.getTimestamp(1);
			Timestamp stopTimestamp = reader.getTimestamp(2);
			String reason = reader.getString(3);
			String contact = reader.getString(4);

			// The current time is read from the database server, so remaining minutes count from
			// server time, not the local clock.
			sql = Initializer.getDialect().getServerTimeQuery();
			ResultReader set2 = database.executeQuery(sql);
			set2.next();
			Timestamp scurTimestamp = set2.getTimestamp(1);

			vals.add(new ServerShutdown(scurTimestamp, curTimestamp,
					stopTimestamp, reason, contact));
		}

		// returning array of ServerShutdown objects...if there's at least one
		// planned shutdown
		ServerShutdown[] results = null;
		if (!vals.isEmpty()) {
			results = new ServerShutdown[vals.size()];
			for (int i = 0; i < vals.size(); i++) {
				results[i] = (ServerShutdown) vals.elementAt(i);
			}
		}

		return results;
	}

	/**
	 * The format for dates in the String representation.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm");

	/**
	 * Constructs a new Server shutdown.
	 */
	protected ServerShutdown() {
		// keine aktion
	}

	/**
	 * Constructs a new Server shutdown object.
	 * 
	 * @param current
	 *            current server timestamp.
	 * @param start
	 *            starting timestamp of shutdown.
	 * @param end
	 *            ending timestamp of shutdown. May be null.
	 * @param reason
	 *            a reason why the server has been closed.
	 * @param contact
	 *            a contact information.
	 */
	private ServerShutdown(Timestamp current, Timestamp start, Timestamp end,
			String reason, String contact) {
		this.start = new Date(start.getTime());
		this.end = end == null ? null : new Date(end.getTime());
		// A blank reason keeps "n/a". A null or blank contact keeps "n/a" as well.
		if (reason.trim().length() > 0) {
			this.reason = reason;
		}
		if (contact != null && contact.trim().length() > 0) {
			this.contact = contact;
		}
		// The shutdown is active once its start is at or before the current server time.
		this.active = start.getTime() <= current.getTime();
		// Integer division truncates. 150000 ms ahead gives 2 minutes, and -90000 ms gives -1,
		// which is then clamped to 0.
		this.remainingMinutes = (int) ((start.getTime() - current.getTime()) / 60000);
		if (remainingMinutes < 0) {
			remainingMinutes = 0;
		}
	}

	/**
	 * Returns a String representation of the shutdown.
	 */
	@Override
	public String toString() {
		// Times are formatted to the minute. A missing end is shown as "n/a", and the reason is
		// quoted.
		String olderText = dateFormat.format(start);
		String neverText = "n/a";
		if (end != null) {
			neverText = dateFormat.format(end);
		}
		StringBuffer result = new StringBuffer("shutdown: ");
		result.append(olderText);
		result.append(", ");
		result.append(neverText);
		result.append(", \"");
		result.append(reason);
		result.append("\", ");
		result.append(contact);
		return result.toString();
	}

	/**
	 * Contains the singleton instance.
	 */
	private static final ServerShutdown INSTANCE;

	/**
	 * The logger for this class.
	 */
	private static final Logger logger = Logger.getLogger(ServerShutdown.class);

	static {
		// initialize database, contact info and instance
		ServerShutdown.database = Initializer.getDataModel();
		// The data model and this property are read once when the class loads. Later changes are
		// not picked up.
		ServerShutdown.contactInfo = AppPreferences.getProperty("zensusserver.contact");
		INSTANCE = new ServerShutdown();
	}

} // ServerShutdown
