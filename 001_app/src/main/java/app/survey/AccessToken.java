package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * An access token for surveys.
 * <ul>
 * <li>A token is marked used for an evaluation once it has been used there.
 * <li>Hand tokens and universal tokens are created per evaluation on demand.
 * </ul>
 */
public class AccessToken {

    /**
     * The database.
     */
    private static ConnectionPool database;

    /**
     * Log4J logger for Log output.
     */
    private static Logger log = Logger.getLogger(AccessToken.class);

    /**
     * Guard class for deleting a transaction on this token.
     */
    private DeleteTransaction usageGuard = new DeleteTransaction(
		new TokenDeleteStatements(this));

    /**
     * The current state of the token, including its key.
     */
    private RecordKey state;

    /**
     * Fetches the shared connection pool.
     */
    static {
        // Every static query in this class goes through this pool, so it is fetched once when the
        // class loads.
        database = Initializer.getDataModel();
    }

    /**
     * Private constructor of the access token.
     *
     * @param name       the name of the access token
     * @param descriptor the description, a domain describing its business value
     * @param scope the token type
     * @param numericId  the expiry in ms, if any
     */
    private AccessToken(final String name, final AuthDomain descriptor,
        final TokenType scope,
        final Long numericId) {
        // Here, numericId holds the expiry in milliseconds; null means the token never expires.
        state = new RecordKey(name, descriptor, scope, numericId);
    }

    /**
     * Getter for the text of the access token.
     *
     * @return its string representation
     */
    public final String getText() {
        return state.name;
    }

    /**
     * Getter for the domain of the access token.
     *
     * @return the used or unused but configured domain of the acess token
     */
    public final AuthDomain getDomain() {
        return state.descriptor;
    }

    /**
     * Getter for the token type.
     *
     * @return the token type
     */
    public final TokenType getTokenType() {
        return state.scope;
    }

    /**
     * Runs the guarded record deletion for this token.
     *
     * @param connection the connection to use
     * @throws SQLException if error occurs
     */
    public final void persist(final Connection connection) throws SQLException {
        // The guard was created in a field initializer with this, which happens before state is
        // assigned in the constructor.
        usageGuard.deleteRecords(connection);
    }

    /**
     * Indicate that this token was used for the given evaluation.
     *
     * @param evaluation the evaluation
     * @param connection the current database connection
     * @throws SQLException if marking of token failed
     */
    public final void markUsed(final Evaluation evaluation,
        final Connection connection)
        throws SQLException {
        // Type four and type five tokens are never recorded in wurdebenutzt.
        if (isExpired()) {
            return;
        }
        if (isLocked()) {
            return;
        }
        PreparedStatement stmt = connection
            .prepareStatement("INSERT INTO wurdebenutzt "
                + "(veranstaltungid, token) values(?,?)");
        try {
            // The evaluation must have a non-null id, or intValue throws.
            stmt.setInt(1, evaluation.getId()
                .intValue());
            stmt.setString(2, state.name);
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Indicates whether the given token is already used for the given evaluation.
     *
     * @param evaluation the evaluation to check.
     * @return true, if the token was used here, false otherwise
     */
    public final boolean isUsedBy(final ExamData evaluation) {
        // Type four and type five tokens always report as unused, and no query is made for them.
        if (isExpired()) {
            return false;
        }
        if (isLocked()) {
            return false;
        }
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT token FROM wurdebenutzt WHERE veranstaltungid=? AND token=?");
            stmt.setInt(1, evaluation.id.intValue());
            stmt.setString(2, state.name);
            ResultReader result = stmt.executeQuery();
            return result.next();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Getter for the count of uses left for the current token.
     *
     * @return the count of uses left
     */
    public final int getRemainingUses() {
        // Type four and type five tokens always report exactly one remaining use.
        if (isExpired()) {
            return 1;
        }
        if (isLocked()) {
            return 1;
        }
        // Example: a usage count of 3 with one recorded use gives 2. Nothing here stops the result
        // from going below zero.
        return state.descriptor.getUsageCount().intValue() - countUses();
    }

    /**
     * Returns the count of uses of this token, i.e. the number of events
     * associated with this token.
     *
     * @return the count of uses, 0 for a new token.
     */
    private int countUses() {
        // These token types have no usage rows, so they count as 0 without a query.
        if (isExpired()) {
            return 0;
        }
        if (isLocked()) {
            return 0;
        }
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT COUNT(token) FROM wurdebenutzt WHERE token=?");
            stmt.setString(1, state.name);
            ResultReader result = stmt.executeQuery();
            // COUNT always returns one row, so next() is not checked.
            result.next();
            return result.getInt(1);
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Creates a token with a string representation, an associated authdomain and
     * a token type, inserting a new one.
     *
     * @param name       its string representation
     * @param descriptor its authdomain
     * @param scope the token type
     * @return the token for the given parameters
     */
    public static AccessToken create(final String name,
        final AuthDomain descriptor, final TokenType scope) {
        return create(name, descriptor, scope, null);
    }

    /**
     * Creates a token with a string representation, an associated authdomain and
     * a token type, inserting a new one.
     *
     * @param name       its string representation
     * @param descriptor its authdomain
     * @param scope the token type
     * @param expires the expiration date as numeric, e.g., for hand tokens
     * @return the token for the given parameters
     */
    public static AccessToken create(final String name,
        final AuthDomain descriptor, final TokenType scope, final Long expires) {
        // The row is inserted immediately; the returned object is built from the arguments and is
        // not read back from the database.
        DbStatement stmt = null;
        try {
            String sql = "INSERT INTO token (textrep, authdomainid, tokentyp, expires) VALUES (?,?,?,?)";
            stmt = database.getPreparedStatement(sql);
            stmt.setString(1, name);
            stmt.setInt(2, descriptor.getId()
                .intValue());
            stmt.setInt(3, scope.getId()
                .intValue());
            // A null expiry is stored as SQL NULL, which findByText reads back as null, meaning
            // the token never expires.
            if (expires != null) {
                stmt.setTimestamp(4, new java.sql.Timestamp(expires.longValue()));
            } else {
                stmt.setNull(4, Types.TIMESTAMP);
            }
            stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
        return new AccessToken(name, descriptor, scope, expires);
    }

    /**
     * Readable information.
     *
     * @return string representation of the token
     */
    @Override
    public String toString() {
        return state.name;
    }

    /**
     * Finds an access token for a text identifying it.
     *
     * @param text the text
     * @return the access token or null if not available in the database yet
     */
    public static AccessToken find(final String text) {
        return findByText(text, (Evaluation2) null);
    }

    /**
     * Finds an access token from its textual representation.
     *
     * @param text       the text
     * @param evaluation evaluation
     * @return an access token
     */
    private static AccessToken findByText(final String text,
        final Evaluation2 evaluation) {
        // A null text gives null rather than an exception; surrounding whitespace is trimmed
        // before the lookup.
        if (text == null) {
            return null;
        }
        String trimmedText = text.trim();
        DbStatement stmt = null;
        try {
            // The match ignores case, so "abc" finds a stored "ABC"; the returned token carries
            // the stored spelling.
            stmt = database
                .getPreparedStatement("SELECT textrep, authdomainid, tokentyp, expires FROM token WHERE UPPER(textrep)=UPPER(?)");
            stmt.setString(1, trimmedText);
            ResultReader result = stmt.executeQuery();
            // If several rows match regardless of case, only the first one is used.
            if (result.next()) {
                String textrep = result.getString("textrep");
                Timestamp ts = result.getTimestamp("expires");
                Long expires = null;
                if (ts != null) {
                    expires = ts.getTime();
                }
                // Columns 2 and 3 are authdomainid and tokentyp, in the order of the SELECT list.
                return new AccessToken(textrep, AuthDomain.loadFromDatabase(new Integer(
                    result.getInt(2))), TokenType.findById(result.getInt(3)), expires);
            } else {
                return null;
            }
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Indicates whether a token is expired.
     *
     * @return true if the token is expired, false otherwise
     */
    public final boolean isExpired() {
        return state.scope.isTypeFour();
    }

    /**
     * Test if a possibly non valid token is valid for a specific evaluation.
     *
     * @param text the token text
     * @param evaluation the evaluation
     * @param evaluation2   evaluation2 in v2 this may be passed here
     * @return true, if the token is valid, false otherwise.
     */
    public static boolean isValidFor(final String text,
        final Evaluation evaluation,
        final Evaluation2 evaluation2) {
        if (text == null) {
            return false;
        }
        String trimmedText = text.trim();
        AccessToken token = findByText(trimmedText, (Evaluation2) null);
        if (token == null) {
            return false;
        }
        // The expiry check is strict: a token stays valid up to and including the exact expiry
        // millisecond.
        if (token.state.numericId != null) {
            if (System.currentTimeMillis() > token.state.numericId) {
                return false;
            }
        }
        AuthDomain descriptor = token.state.descriptor;
        Vector permittedEvals = descriptor.getEvaluations();
        // A domain with no v2 evaluations, combined with no v2 evaluation passed in, falls back to
        // the domain's v1 list.
        if (permittedEvals.isEmpty() && evaluation2 == null) {
            Vector permittedEvaluations = descriptor.getVeranstaltungen();
            return permittedEvaluations.contains(evaluation);
        } else {
            // When a v2 evaluation is given, only the domain's v2 list is checked.
            if (evaluation2 != null) {
                return permittedEvals.contains(evaluation2);
            } else {
                return permittedEvals
                    .contains(evaluation.getEvaluation());
            }
        }
    }

    /**
     * Accumulates the token count for a set of domains.
     *
     * @param permittedDomains the domains, contained in a {@link Vector}
     * @return the sum of tokens for these domains
     */
    public static int countUsesFor(final Vector permittedDomains) {
        // The same statement is rebound for each domain; an empty vector gives 0 without running a
        // query.
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT count(*) FROM token where authdomainid=?");
            int result = 0;
            for (int i = 0; i < permittedDomains.size(); i++) {
                // Every element must be an AuthDomain, or the cast throws.
                stmt.setInt(1, ((AuthDomain) permittedDomains.elementAt(i))
                    .getId()
                    .intValue());
                ResultReader dbResult = stmt.executeQuery();
                dbResult.next();
                // This adds up the token rows per domain, not the recorded uses.
                result += dbResult.getInt(1);
            }
            return result;
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Lists all token texts, ordered by domain.
     *
     * @param permittedDomains the domain, not used by the query
     * @return a set of the way they are represented
     */
    public static Set listTexts(final AuthDomain permittedDomains) {
        // The parameter does not restrict the query, so the texts of all tokens are returned.
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT textrep FROM token order by authdomainid");
            ResultReader dbResult = stmt.executeQuery();
            Set result = new HashSet();
            while (dbResult.next()) {
                // Texts are lowercased before they are added, so entries differing only in case
                // collapse into one set element.
                result.add(Messages.toLowerLocal(dbResult.getString(1)));
            }
            return result;
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Returns the list of events this token has been used for.
     *
     * @return the ids of the events
     */
    public final Vector getUsingEvents() {
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT veranstaltungid FROM wurdebenutzt WHERE token=?");
            stmt.setString(1, state.name);
            ResultReader dbResult = stmt.executeQuery();
            return Evaluation.readListByColumn(dbResult,
                "veranstaltungid");
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Collects all the tokens that have been used by a evaluation, i.e. the names
     * of 'wurdebenutzt' tuples associated with the given evaluation.
     *
     * @param context the evaluation to check
     * @return the token names, possibly empty but non -null
     */
    public static Vector listTokensFor(final Evaluation context) {
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("SELECT token FROM wurdebenutzt WHERE veranstaltungid=?");
            stmt.setInt(1, context.getId()
                .intValue());
            ResultReader dbResult = stmt.executeQuery();
            Vector result = new Vector();
            while (dbResult.next()) {
                result.add(dbResult.getString(1));
            }
            return result;
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Collects all the tokens that have been used by any of the evaluation in a
     * survey, i.e. the names of 'wurdebenutzt' tuples associated with the given
     * evaluation.
     *
     * @param context the event to check
     * @return the token names, possibly empty but non -null
     */
    public static Vector listTokensForEvent(final Evaluation2 context) {
        // The tokens of every v1 evaluation that matches are concatenated, so a token used in
        // several of them appears once for each.
        List matchingV1Evals = Evaluation.findIdsByEvaluation(context);
        Vector result = new Vector();
        for (Iterator iter = matchingV1Evals.iterator(); iter.hasNext();) {
            Evaluation evaluation = (Evaluation) iter.next();
            Vector tokens = listTokensFor(evaluation);
            result.addAll(tokens);
        }
        return result;
    }

    /**
     * Tests if a token name is used by a token.
     *
     * @param accessToken the access token text
     * @return true if the token exists, false otherwise
     */
    public static boolean exists(final String accessToken) {
        if (accessToken == null) {
            return false;
        }
        String trimmedText = accessToken.trim();
        DbStatement stmt = null;
        try {
            // Unlike findByText, this match is case-sensitive after trimming.
            stmt = database
                .getPreparedStatement("SELECT textrep FROM token WHERE textrep=?");
            stmt.setString(1, trimmedText);
            ResultReader result = stmt.executeQuery();
            return result.next();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Getter for the expiry. The result is ms since 1970 as for all database
     * timestamps.
     *
     * @return the time of expiry or null if never expires
     */
    public final Long getExpires() {
        return state.numericId;
    }

    /**
     * Updates the expiry timestamp for an existing token.
     *
     * @param name    the token name
     * @param expires the timestamp
     */
    public static void updateExpiry(final String name, final Long expires) {
        DbStatement stmt = null;
        try {
            stmt = database
                .getPreparedStatement("UPDATE token SET expires=? WHERE textrep=?");
            // The expiry must be non-null; a null value throws here, after the statement has been
            // obtained but before any update runs.
            stmt.setTimestamp(1, new Timestamp(expires.longValue()));
            stmt.setString(2, name);
            stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
        AccessToken existing = findByText(name, (Evaluation2) null);
        existing.state.numericId = expires;
    }

    /**
     * Returns the hand token for the given evaluation relying the authdomain given,
     * creating a new one if necessary.
     *
     * @param context the evaluation
     * @return the token
     */
    public static AccessToken getOrCreateHandToken(final Evaluation2 context) {
        // The evaluation id is concatenated into the SQL rather than bound as a parameter.
        ResultReader result = database
            .executeQuery("SELECT textrep from token, authdomain, eval2domain "
                + "WHERE tokentyp=4"
                + " AND token.authdomainid=authdomain.id "
                + " AND authdomain.id = eval2domain.authdomainid AND eval2domain.evalid="
                + context.getId());
        if (result.next()) {
            return findByText(result.getString("textrep"), (Evaluation2) null);
        } else {
            AuthDomain authdomain = AuthDomain.forEvaluation(context);
            TokenType type = TokenType.getTypeFour();
            // Example: an evaluation with id 42 gives "Handtoken_42".
            String name = "Handtoken_" + context.getId();
            // The expiry is set 14 days (1,209,600,000 ms) before the time of creation; the L
            // suffixes keep the product in long arithmetic.
            return create(name, authdomain, type, Long
                .valueOf(System.currentTimeMillis() - 14L * 24L * 3600L * 1000L));
        }
    }

    /**
     * Lazily fetches the universal token for an evaluation.
     *
     * @param evaluation2 the evaluation
     * @return the matching token, non-null
     */
    public static AccessToken getUniversalToken(final Evaluation2 evaluation2) {
        return findOrCreateUniversal(evaluation2, null);
    }

    /**
     * Finds the universal token for an evaluation.
     *
     * @param context    the evabluation
     * @param fixtoken   the fix token text, not used
     * @return the existing token or a new one that has just been created
     */
    private static AccessToken findOrCreateUniversal(final Evaluation2 context,
        final String fixtoken) {
        // This is the same lookup as for hand tokens, but for token type 5.
        ResultReader result = database
            .executeQuery("SELECT textrep from token, authdomain, eval2domain "
                + "WHERE tokentyp=5"
                + " AND token.authdomainid=authdomain.id "
                + " AND authdomain.id = eval2domain.authdomainid AND eval2domain.evalid="
                + context.getId());
        if (result.next()) {
            return findByText(result.getString("textrep"), (Evaluation2) null);
        } else {
            AuthDomain authdomain = AuthDomain.forEvaluation(context);
            TokenType type = TokenType.getTypeFive();
            String name = "UniversalToken_" + context.getId();
            // 30 days is 2,592,000,000 ms, which exceeds the int maximum of 2,147,483,647, so the
            // L suffixes are needed to avoid overflow.
            return create(name, authdomain, type, Long
                .valueOf(System.currentTimeMillis() - 30L * 24L * 3600L * 1000L));
        }
    }

    /**
     * Renames the token identified by its text.
     *
     * @param oldName  its present name
     * @param newName  its new name text
     * @param context the evaluation to be attached to it
     */
    public static void renameToken(final String oldName, final String newName,
        final Evaluation2 context) {
        DbStatement stmt = null;
        try {
            // The rename matches oldName exactly, including case.
            stmt = database.getPreparedStatement("UPDATE token SET textrep=? WHERE textrep=?");
            stmt.setString(1, newName);
            stmt.setString(2, oldName);
            stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
        AccessToken existing = getOrCreateHandToken(context);
        existing.state.name = newName;
    }

    /**
     * Renames the token identified by its text.
     *
     * @param oldName  its present name
     * @param newName  its new name text
     * @param context the evaluation to be attached to it
     */
    public static void renameHandToken(final String oldName, final String newName, final Evaluation2 context) {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement("UPDATE token SET textrep=? WHERE textrep=?");
            stmt.setString(1, newName);
            stmt.setString(2, oldName);
            stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
        AccessToken existing = findByText(newName, (Evaluation2) null);
        if (existing != null) {
            existing.state.name = newName;
        }
    }

    /**
     * Indicates whether a token is locked.
     *
     * @return true if the token is locked, false otherwise
     */
    public final boolean isLocked() {
        return state.scope.isTypeFive();
    }

    /**
     * Indicates whether a token can be used for a domain.
     *
     * @param domain2 the domain
     * @return true, if the token is permitted to be used here, false otherwise
     */
    public final boolean isUsableBy(final Evaluation2 domain2) {
        // The expiry time is checked first, so a timestamp in the past rejects even type four and
        // type five tokens.
        if (state.numericId != null) {
            if (System.currentTimeMillis() > state.numericId) {
                return false;
            }
        }
        // Otherwise, type four and type five tokens are usable for any evaluation without checking
        // the domain.
        if (isExpired()) {
            return true;
        }
        if (isLocked()) {
            return true;
        }
        return state.descriptor.containsEvaluation(domain2);
    }
}
