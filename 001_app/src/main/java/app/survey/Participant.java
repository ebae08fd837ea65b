/*
 * Loads, shows, updates and deletes one participant row, keeping its column values in a
 * ParticipantData object. Instances come from a static cache built over a ParticipantSequence
 * loader, so getById and findByToken hand out the same cached objects. populate fills data from a
 * result row and createUpdate writes every column back. Getters call ensureLoaded before reading
 * data. delete removes the row, persists the token and binds the dependent questionnaire rows in
 * one transaction before clearing the id. toString prefers a name built from title and names and
 * otherwise falls back to the pseudonym taken from the token.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/** 
 * A participant of a project, stored in table participant.
 */
public class Participant extends DatabaseObject implements Deletable {
    /**
     * Pool used for every statement here; assigned in the static block from the data model.
     */
    static final ConnectionPool database;
    /**
     * Column values of the row; equals and hashCode compare only this object.
     */
    ParticipantData data;
    private static final AbstractEntityDao loader;
    /**
     * Shared instance cache keyed by Integer id; getById reads it and clearCache empties it.
     */
    private static final ValueSource cache;
    /**
     * Only child reported by getChildren; delete binds it to the transaction connection before
     * commit.
     */
    private ParticipantQuestionnaireCleaner dependentRows;

    /**
	 * @param id
	 * @return participant for id
	 */
    public static Participant getById(final int id) {
        return (Participant)cache.lookup(new Integer(id));
    }

    Participant() {
        data = new ParticipantData();
        dependentRows = new ParticipantQuestionnaireCleaner(this);
    }

    @Override
	final LazyLoadable[] getChildren() {
        return new LazyLoadable[] {dependentRows};
    }

    @Override
    final DbStatement createUpdate() {
        // Nineteen placeholders: 1 to 17 are the text columns in the order listed, 18 is the
        // project id and 19 is the row id in the WHERE clause. The setter indexes below must
        // follow this order.
        final String stmt = "UPDATE participant SET " + "title=?," + "lastname=?," + "firstname=?," + "co=?," +
                "street=?," + "zipcode=?," + "city=?," + "country=?," + "emailaddress=?," + "telephone1=?," +
                "telephone2=?," + "free1=?," + "free2=?," + "free3=?," + "free4=?," + "free5=?," + "token=?," +
                "projectid=?" + " WHERE id=?";
        final DbStatement stmt1 = database.getPreparedStatement(stmt);
        // Null and empty strings are both written as SQL NULL; the same rule holds for every text
        // column down to free5.
        if (data.title != null && !data.title.isEmpty()) {
            stmt1.setString(1, data.title);
        } else {
            stmt1.setNull(1, Types.VARCHAR);
        }
        if (data.lastName != null && !data.lastName.isEmpty()) {
            stmt1.setString(2, data.lastName);
        } else {
            stmt1.setNull(2, Types.VARCHAR);
        }
        if (data.firstName != null && !data.firstName.isEmpty()) {
            stmt1.setString(3, data.firstName);
        } else {
            stmt1.setNull(3, Types.VARCHAR);
        }
        if (data.careOf != null && !data.careOf.isEmpty()) {
            stmt1.setString(4, data.careOf);
        } else {
            stmt1.setNull(4, Types.VARCHAR);
        }
        if (data.street != null && !data.street.isEmpty()) {
            stmt1.setString(5, data.street);
        } else {
            stmt1.setNull(5, Types.VARCHAR);
        }
        if (data.zipCode != null && !data.zipCode.isEmpty()) {
            stmt1.setString(6, data.zipCode);
        } else {
            stmt1.setNull(6, Types.VARCHAR);
        }
        if (data.city != null && !data.city.isEmpty()) {
            stmt1.setString(7, data.city);
        } else {
            stmt1.setNull(7, Types.VARCHAR);
        }
        if (data.country != null && !data.country.isEmpty()) {
            stmt1.setString(8, data.country);
        } else {
            stmt1.setNull(8, Types.VARCHAR);
        }
        if (data.email != null && !data.email.isEmpty()) {
            stmt1.setString(9, data.email);
        } else {
            stmt1.setNull(9, Types.VARCHAR);
        }
        if (data.telephone1 != null && !data.telephone1.isEmpty()) {
            stmt1.setString(10, data.telephone1);
        } else {
            stmt1.setNull(10, Types.VARCHAR);
        }
        if (data.telephone2 != null && !data.telephone2.isEmpty()) {
            stmt1.setString(11, data.telephone2);
        } else {
            stmt1.setNull(11, Types.VARCHAR);
        }
        if (data.free1 != null && !data.free1.isEmpty()) {
            stmt1.setString(12, data.free1);
        } else {
            stmt1.setNull(12, Types.VARCHAR);
        }
        if (data.free2 != null && !data.free2.isEmpty()) {
            stmt1.setString(13, data.free2);
        } else {
            stmt1.setNull(13, Types.VARCHAR);
        }
        if (data.free3 != null && !data.free3.isEmpty()) {
            stmt1.setString(14, data.free3);
        } else {
            stmt1.setNull(14, Types.VARCHAR);
        }
        if (data.free4 != null && !data.free4.isEmpty()) {
            stmt1.setString(15, data.free4);
        } else {
            stmt1.setNull(15, Types.VARCHAR);
        }
        if (data.free5 != null && !data.free5.isEmpty()) {
            stmt1.setString(16, data.free5);
        } else {
            stmt1.setNull(16, Types.VARCHAR);
        }
        // The token is stored by its text; a missing token clears the column.
        if (data.token != null) {
            stmt1.setString(17, data.token.getText());
        } else {
            stmt1.setNull(17, Types.VARCHAR);
        }
        // Requires a project; a null projectId ends in NullPointerException here.
        stmt1.setInt(18, data.projectId.getId().intValue());
        // getId may load the row first and returns null when loading fails, so the row must be
        // loadable before an update is built.
        stmt1.setInt(19, getId().intValue());
        return stmt1;
    }

    @Override
	final String getTableName() {
        return "participant";
    }

    @Override
	final void releaseResult() {
        // Clearing the id makes canDelete return false afterwards; delete calls this after commit.
        data.id = null;
    }

    @Override
	final void populate(final ResultReader rs) {
        data.title = rs.getString("title");
        data.lastName = rs.getString("lastname");
        data.firstName = rs.getString("firstname");
        data.careOf = rs.getString("co");
        data.street = rs.getString("street");
        data.zipCode = rs.getString("zipcode");
        data.city = rs.getString("city");
        data.country = rs.getString("country");
        data.email = rs.getString("emailaddress");
        data.telephone1 = rs.getString("telephone1");
        data.telephone2 = rs.getString("telephone2");
        data.free1 = rs.getString("free1");
        data.free2 = rs.getString("free2");
        data.free3 = rs.getString("free3");
        data.free4 = rs.getString("free4");
        data.free5 = rs.getString("free5");
        // The token text is resolved through AccessToken.find only when the column holds a value;
        // otherwise the token is cleared so a reload does not keep an old one.
        if (rs.getObject("token") != null) {
            data.token = AccessToken.find(rs.getString("token"));
        } else {
            data.token = null;
        }
        // The project is looked up by id on every populate.
        data.projectId = Evaluation2.findById(rs.getInt("projectid"));
    }

    /**
	 * @return db id
	 */
    public final Integer getId() {
        // Returns null instead of the id when the row could not be loaded.
        if (!ensureLoaded()) {
            return null;
        }
        return data.id;
    }

    /**
	 * @return token or <code>null</code>
	 */
    public final AccessToken getToken() {
        ensureLoaded();
        return data.token;
    }

    /**
	 * @return human readable identifier of this participant
	 */
    @Override
	public String toString() {
        ensureLoaded();
        String off = null;
        final boolean hasTitle = data.title != null && !data.title.isEmpty();
        final boolean hasLastName = data.lastName != null && !data.lastName.isEmpty();
        final boolean hasFirstName = data.firstName != null && !data.firstName.isEmpty();
        // Names are only used for evaluations whose participant type is KNOWN, and
        // requireOpenEvaluation needs an open evaluation. For any other type off stays null and
        // the pseudonym is used.
        if (MainFrame.requireOpenEvaluation().getParticipantType() == ParticipantType.KNOWN) {
            String base;
            // The message key depends on which of title, last name and first name are non-empty.
            // For example, title and last name without a first name use participant.title.lastname
            // with {title, lastName}, while a single present value is used as it stands.
            if (hasTitle) {
                if (hasLastName) {
                    if (hasFirstName) {
                        base = Messages.getMessage("participant.title.firstname.lastname", new Object[] {data.title,
                                data.firstName, data.lastName});
                    } else {
                        base = Messages.getMessage("participant.title.lastname", new Object[] {data.title, data.lastName});
                    }
                } else if (hasFirstName) {
                    base = Messages.getMessage("participant.title.firstname", new Object[] {data.title, data.firstName});
                } else {
                    base = data.title;
                }
            } else if (hasLastName) {
                if (hasFirstName) {
                    base = Messages.getMessage("participant.firstname.lastname", new Object[] {data.firstName, data.lastName});
                } else {
                    base = data.lastName;
                }
            } else if (hasFirstName) {
                base = data.firstName;
            } else {
                base = "";
            }
            // Trimming makes a whitespace-only name count as empty, so it falls through to the
            // pseudonym.
            off = base.trim();
        }
        if (off == null || off.isEmpty()) {
            off = getPseudonym();
        }
        // Last resort if getPseudonym yields null.
        if (off == null) {
            off = "?????";
        }
        return off;
    }

    @Override
	public boolean equals(final Object o) {
        // Only this side is loaded; that.data is compared as it is, so two instances are equal
        // when their ParticipantData objects are equal.
        ensureLoaded();
        if (this == o) {
            return true;
        }
        if (!(o instanceof Participant)) {
            return false;
        }
        final Participant that = (Participant)o;
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode() {
        // Hashes the same data object that equals compares, so equal participants hash alike.
        ensureLoaded();
        return data != null ? data.hashCode() : 0;
    }

    @Override
	public final boolean canDelete() {
        // A participant without an id has no row to delete.
        if (data.id == null) {
            return false;
        }
        // Deletable only while no rawdatavl row refers to this participant id.
        return hasNoReferences(new String[] {"SELECT id FROM rawdatavl WHERE participantid=?"});
    }

    @Override
	public final void delete() {
        // The delete, the token persist and the dependent-row binding share this connection and
        // one commit.
        final Connection conn = database.openTransactionConnection();
        SQLException exception = null;
        // Read before the DELETE, because getToken loads the row through ensureLoaded.
        final AccessToken token = getToken();
        try {
            final PreparedStatement stmt = conn.prepareStatement("DELETE FROM participant WHERE id=?");
            stmt.setInt(1, getId());
            stmt.executeUpdate();
            if (token != null) {
                token.persist(conn);
            }
            // Dependent questionnaire rows get the same connection, so their work joins this
            // transaction.
            dependentRows.bindConnection(conn);
            conn.commit();
            // After commit the id is cleared and begin is called on this object.
            releaseResult();
            this.begin();
        } catch (final SQLException sql) {
            // The exception is kept so closeTransactionConnection receives it; on success it gets
            // null.
            exception = sql;
            ListenerRegistry.notifySqlException(sql);
        } finally {
            database.closeTransactionConnection(conn, exception);
        }
    }

    /**
	 * Label for free field.
	 * 
	 * @param index
	 * @return label
	 */
    public static String getLabel(final int index) {
        return MainFrame.requireOpenEvaluation().getParticipantFreeName(index);
    }

    /**
	 * Hint for free field.
	 * 
	 * @param index
	 * @return hint
	 */
    public static String getHint(final int index) {
        return MainFrame.requireOpenEvaluation().getParticipantFreeDescription(index);
    }

    /**
	 * @return unique pseudonym for the participant
	 */
    public final String getPseudonym() {
        ensureLoaded();
        final AccessToken token = data.token;
        // Removes the first occurrence of the project id followed by an underscore from the token
        // text. For project 12, the token text 12_ab7 gives ab7; text without that part is
        // returned unchanged.
        final String pseudonym = (token == null) ? null : token.getText().replaceFirst(data.projectId.getId() + "_", "");
        // Without a token, the participant.nopseudonym message is returned instead.
        if (pseudonym == null) {
            return Messages.getMessage("participant.nopseudonym");
        }
        return pseudonym;
    }

    /**
	 * @param token
	 * @return a participant specified by token or null
	 */
    public static Participant fromToken(final AccessToken token) {
        // Null unless isQuestorPro holds and the token exists, is neither expired nor locked, and
        // has non-empty text.
        if (!Initializer.isQuestorPro()) {
            return null;
        }
        if (token == null || token.isExpired() || token.isLocked()) {
            return null;
        }
        final String text = token.getText();
        if (text == null || text.isEmpty()) {
            return null;
        }
        return findByToken(text);
    }

    private static Participant findByToken(final String token) {
        if (!Initializer.isQuestorPro()) {
            return null;
        }
        DbStatement stmt = null;
        try {
            // Only the first matching row is used; the statement goes back to the pool in finally,
            // also when nothing matches.
            stmt = database.getPreparedStatement("SELECT id FROM participant WHERE token=?");
            stmt.setString(1, token);
            final ResultReader rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // Goes through getById, so the cached instance is returned.
            return Participant.getById(rs.getInt(1));
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
	 * Empty all cached participant instances.
	 */
    public static void clearCache() {
        cache.clear();
    }

    @Override
	public final Object createMainPanel() {
        return data.id;
    }

    static {
        Logger.getLogger(Participant.class);
        // Order matters: database and loader are set before the cache is created from loader.
        database = Initializer.getDataModel();
        loader = new ParticipantSequence();
        cache = ViewFactory.create(Participant.loader);
    }
}
