/*
 * Loads, creates and links authentication domains stored as rows of the authdomain table, tying
 * each domain to evaluations through eval2domain and to events (veranstaltung rows) through
 * va2domain. Instances are fetched through a shared cache keyed by id. A new domain is made by
 * inserting a PageMarker through the factory and then looking up the returned key, so callers
 * receive the cached instance. Each query method borrows a pooled statement and returns it in a
 * finally block. The two find-or-create lookups instead use a transaction connection, which they
 * hand back on success, on SQLException (then returning null) and on any other throwable.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AuthDomain extends DatabaseObject {
    /**
     * Shared by every instance and set once in the static initializer from
     * Initializer.getDataModel().
     */
    static ConnectionPool database;
    /**
     * Row state for this instance: label holds the name column, position holds the usages column,
     * and id holds the key.
     */
    PageMarker data = new PageMarker();
    private static AbstractEntityDao factory;
    private static ValueSource cache;
    
    static {
        Logger.getLogger(AuthDomain.class);
        AuthDomain.database = Initializer.getDataModel();
        // factory is assigned inside the argument, so it is set before the cache is built from it,
        // and fromKey later inserts through that same object.
        AuthDomain.cache = ViewFactory.create(AuthDomain.factory = new AuthDomainSequence());
    }
    
    AuthDomain() {
    }
    
    /**
     * The cast assumes the cache holds AuthDomain values for domain ids.
     */
    public static AuthDomain loadFromDatabase(final Integer n) {
        return (AuthDomain)AuthDomain.cache.lookup(n);
    }
    
    /**
     * Inserts a new row described by the marker (name and usage count) and returns the cached
     * instance for the key the insert yields.
     */
    private static AuthDomain fromKey(final PageMarker pageMarker) {
        return loadFromDatabase(AuthDomain.factory.insert(pageMarker));
    }
    
    public static AuthDomain getById(final int n) {
        return loadFromDatabase(new Integer(n));
    }
    
    @Override
    final DbStatement createUpdate() {
        // The usages value written is getUsageCount(), not just the stored field, so an update
        // stores the linked event count whenever events are linked.
        final DbStatement preparedStatement = AuthDomain.database.getPreparedStatement("UPDATE authdomain SET name=?, usages=? WHERE id=?");
        final AuthDomain authDomain = this;
        authDomain.ensureLoaded();
        preparedStatement.setString(1, authDomain.data.label);
        preparedStatement.setInt(2, this.getUsageCount());
        preparedStatement.setInt(3, this.getId());
        return preparedStatement;
    }
    
    @Override
    final void releaseResult() {
        // Clears only the id; the label and usage values stay in the marker.
        this.data.id = null;
    }
    
    @Override
    final void populate(final ResultReader resultReader) {
        // Fills name and usages from the current row; the id is not read here.
        this.data.label = resultReader.getString("name");
        this.data.position = resultReader.getInt("usages");
    }
    
    @Override
    final String getTableName() {
        return "authdomain";
    }
    
    public final Integer getId() {
        this.ensureLoaded();
        return this.data.id;
    }
    
    /**
     * Derived value: when events are linked it returns their count, otherwise the stored usages.
     * For example, 3 linked events and stored usages 6 give 3, and no linked events give 6. Each
     * call runs the va2domain query.
     */
    public final Integer getUsageCount() {
        this.ensureLoaded();
        final Vector veranstaltungen;
        if (!(veranstaltungen = this.getVeranstaltungen()).isEmpty()) {
            return veranstaltungen.size();
        }
        return this.data.position;
    }
    
    /**
     * markModified flags the object so the next update writes the value, but getUsageCount still
     * reports the linked event count while any events exist.
     */
    public final void setUsageCount(final int position) {
        this.ensureLoaded();
        this.data.position = position;
        this.markModified();
    }
    
    /**
     * Returns the domain linked to the evaluation through eval2domain, creating and linking one
     * when no link row exists. Only the first result row is used, so extra links for the same
     * evaluation are ignored.
     */
    public static AuthDomain forEvaluation(final Evaluation2 evaluation) {
        final Connection connection = AuthDomain.database.getTransactionConnection();
        AuthDomain result;
        try {
            String s;
            // With the feature flag on, the query joins authdomain so that a domain with the name
            // given in the query is never picked.
            if (!Initializer.isFeatureEnabled(FeatureFlag.HAGEN_URZ_TOKEN)) {
                s = "SELECT authdomainid FROM eval2domain WHERE evalid=?";
            }
            else {
                s = "SELECT authdomainid FROM eval2domain, authdomain WHERE  eval2domain.authdomainid=authdomain.id AND evalid=? AND authdomain.name !='Hagen Domain'";
            }
            final PreparedStatement prepareStatement;
            (prepareStatement = connection.prepareStatement(s)).setInt(1, evaluation.getId());
            final ResultSet executeQuery;
            if ((executeQuery = prepareStatement.executeQuery()).next()) {
                result = getById(executeQuery.getInt(1));
            }
            else {
                // A new domain is named "auto" followed by the evaluation id, so evaluation 42
                // gives "auto42", and it starts with usage count 6.
                final AuthDomain fromKey = fromKey(new PageMarker("auto" + evaluation.getId(), Integer.valueOf(6)));
                final PreparedStatement prepareStatement2;
                (prepareStatement2 = connection.prepareStatement("INSERT INTO eval2domain (authdomainid, evalid) VALUES (?,?)")).setInt(1, fromKey.getId());
                prepareStatement2.setInt(2, evaluation.getId());
                prepareStatement2.executeUpdate();
                prepareStatement2.close();
                result = fromKey;
            }
            prepareStatement.close();
        }
        catch (SQLException ex) {
            // SQL errors are not propagated: the connection goes back with the exception and the
            // caller gets null.
            AuthDomain.database.returnTransactionConnection(connection, ex);
            return null;
        }
        catch (Throwable t) {
            // Any other failure returns the connection without an exception and is rethrown
            // unchanged.
            AuthDomain.database.returnTransactionConnection(connection, null);
            throw t;
        }
        AuthDomain.database.returnTransactionConnection(connection, null);
        return result;
    }
    
    /**
     * Wraps the single event in a one-element list, so the result is a domain whose linked events
     * are exactly this one.
     */
    public static AuthDomain forVeranstaltung(final Evaluation evaluation) {
        final Vector<Evaluation> collection;
        (collection = new Vector<Evaluation>(1)).add(evaluation);
        return findOrCreateForEvents(collection);
    }
    
    /**
     * Evaluations linked through eval2domain, joined to evaluation so that only ids with an
     * existing evaluation row appear, sorted by the shared order clause.
     */
    public final Vector getEvaluations() {
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT evalid FROM eval2domain, evaluation WHERE eval2domain.evalid=evaluation.id AND authdomainid=?" + Evaluation2.ORDER_CLAUSE);
            preparedStatement.setInt(1, this.getId());
            return Evaluation2.collectIds(preparedStatement.executeQuery(), "evalid");
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    public final Vector getVeranstaltungen() {
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT veranstaltungid FROM va2domain WHERE authdomainid=?");
            preparedStatement.setInt(1, this.getId());
            return Evaluation.readListByColumn(preparedStatement.executeQuery(), "veranstaltungid");
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    /**
     * True when the evaluation is linked directly, compared with contains on the loaded list, or
     * when any event linked to this domain belongs to that evaluation.
     */
    public final boolean containsEvaluation(final Evaluation2 evaluation2) {
        if (this.getEvaluations().contains(evaluation2)) {
            return true;
        }
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT v2d.veranstaltungid from va2domain v2d, veranstaltung v WHERE v2d.authdomainid=? AND v2d.veranstaltungid = v.id and v.evalid=?");
            preparedStatement.setInt(1, this.getId());
            preparedStatement.setInt(2, evaluation2.getId());
            return preparedStatement.executeQuery().next();
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    /**
     * With viaEvaluations true it sums participants over all events of every linked evaluation;
     * otherwise it sums only the directly linked events. The single aggregate row is read.
     */
    public final int getParticipantCount(final boolean viaEvaluations) {
        DbStatement sqlStatementWrapper = null;
        try {
            if (viaEvaluations) {
                sqlStatementWrapper = AuthDomain.database.getPreparedStatement("SELECT SUM(v.participants) FROM veranstaltung v, eval2domain e2d WHERE e2d.authdomainid = ? AND e2d.evalid = v.evalid");
            }
            else {
                sqlStatementWrapper = AuthDomain.database.getPreparedStatement("SELECT SUM(participants) FROM va2domain, veranstaltung WHERE va2domain.authdomainid=? AND va2domain.veranstaltungid=veranstaltung.id");
            }
            sqlStatementWrapper.setInt(1, this.getId());
            final ResultReader resultReader;
            (resultReader = sqlStatementWrapper.executeQuery()).next();
            return resultReader.getInt(1);
        }
        finally {
            AuthDomain.database.returnPreparedStatement(sqlStatementWrapper);
        }
    }
    
    public final boolean hasVeranstaltung(final Integer veranstaltungId) {
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT veranstaltungid FROM va2domain WHERE authdomainid=? AND veranstaltungid=?");
            preparedStatement.setInt(1, this.getId());
            preparedStatement.setInt(2, veranstaltungId);
            return preparedStatement.executeQuery().next();
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    public final boolean hasEvaluation(final Integer evalId) {
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT evalid FROM eval2domain WHERE authdomainid=? AND evalid=?");
            preparedStatement.setInt(1, this.getId());
            preparedStatement.setInt(2, evalId);
            return preparedStatement.executeQuery().next();
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    /**
     * Builds a comma-separated list of the linked event names followed by the linked evaluation
     * labels. Each isEmpty check and each loop runs its own fresh query.
     */
    public final String joinNames() {
        final StringBuffer sb = new StringBuffer();
        if (!this.getVeranstaltungen().isEmpty()) {
            final Iterator<Evaluation> iterator = this.getVeranstaltungen().iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next().getName2());
                if (iterator.hasNext()) {
                    sb.append(",");
                }
            }
        }
        if (!this.getEvaluations().isEmpty()) {
            final Iterator iterator2 = this.getEvaluations().iterator();
            while (iterator2.hasNext()) {
                sb.append(((Evaluation2) iterator2.next()).getLabel());
                if (iterator2.hasNext()) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Runs on the caller's connection, so the caller controls the transaction; token rows for the
     * domain are deleted before the domain row itself.
     */
    public final void deleteFromDatabase(final Connection connection) throws SQLException {
        final PreparedStatement prepareStatement;
        (prepareStatement = connection.prepareStatement("DELETE FROM token WHERE authdomainid=?")).setInt(1, this.getId());
        prepareStatement.executeUpdate();
        prepareStatement.close();
        final PreparedStatement prepareStatement2;
        (prepareStatement2 = connection.prepareStatement("DELETE FROM authdomain WHERE id=?")).setInt(1, this.getId());
        prepareStatement2.executeUpdate();
        prepareStatement2.close();
    }
    
    public final void removeVeranstaltung(final Evaluation evaluation) {
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("DELETE FROM va2domain WHERE authdomainid=? AND veranstaltungid=?");
            preparedStatement.setInt(1, this.getId());
            preparedStatement.setInt(2, evaluation.getId());
            preparedStatement.executeUpdate();
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    /**
     * Creates a domain with the given name and usage count 1, then links each distinct event in
     * the list.
     */
    public static AuthDomain createForList(final List list, final String s) {
        final AuthDomain fromKey;
        (fromKey = fromKey(new PageMarker(s, Integer.valueOf(1)))).insertVeranstaltungen(list);
        return fromKey;
    }
    
    /**
     * Removes duplicates first, keeping first-seen order by equals, so each event gets one
     * va2domain row; the domain id parameter is bound once and reused for every insert.
     */
    private void insertVeranstaltungen(final List list) {
        final List<Evaluation> list2 = new Vector<Evaluation>();
        final Iterator<Evaluation> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Evaluation evaluation;
            if (!list2.contains(evaluation = iterator.next())) {
                list2.add(evaluation);
            }
        }
        DbStatement preparedStatement = null;
        try {
            preparedStatement = AuthDomain.database.getPreparedStatement("INSERT INTO va2domain (authdomainid, veranstaltungid) VALUES (?,?)");
            preparedStatement.setInt(1, this.getId());
            final Iterator<Evaluation> iterator2 = list2.iterator();
            while (iterator2.hasNext()) {
                preparedStatement.setInt(2, iterator2.next().getId());
                preparedStatement.executeUpdate();
            }
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    /**
     * With b true the links are added: already-linked events are removed from the caller's vector,
     * which is changed in place, and the rest are inserted. For example, linked {A,B} and vector
     * {B,C} insert only C and leave the vector as {C}. With b false every link is deleted first,
     * then the whole vector is linked.
     */
    public final void setVeranstaltungen(final Vector vector, final boolean b) {
        if (b) {
            vector.removeAll(this.getVeranstaltungen());
            this.insertVeranstaltungen(vector);
        }
        else {
            DbStatement preparedStatement = null;
            try {
                preparedStatement = AuthDomain.database.getPreparedStatement("DELETE FROM va2domain WHERE authdomainid=?");
                preparedStatement.setInt(1, this.getId());
                preparedStatement.executeUpdate();
            }
            finally {
                AuthDomain.database.returnPreparedStatement(preparedStatement);
            }
            this.insertVeranstaltungen(vector);
        }
    }
    
    /**
     * Needs a non-empty list, since the candidates come from the links of its first element. A
     * candidate domain is reused only if each of its linked events is in the list and the count
     * equals the list size. For list {A,B}: a domain linking A,B is reused; one linking A,B,C is
     * skipped at C; one linking only A counts 1, not 2, and is skipped.
     */
    public static AuthDomain findOrCreateForEvents(final List list) {
        final Connection connection = AuthDomain.database.getTransactionConnection();
        AuthDomain result;
        try {
            final PreparedStatement domainQuery = connection.prepareStatement("SELECT authdomainid FROM va2domain WHERE veranstaltungid=?");
            domainQuery.setInt(1, ((Evaluation) list.get(0)).getId());
            final ResultSet domainRows = domainQuery.executeQuery();
            final PreparedStatement eventQuery = connection.prepareStatement("SELECT veranstaltungid FROM va2domain WHERE authdomainid=?");
            lookup: {
                // reuse a domain of the first event whose events all lie in the list and match its size
                candidates:
                while (domainRows.next()) {
                    final int domainId = domainRows.getInt(1);
                    eventQuery.setInt(1, domainId);
                    final ResultSet eventRows = eventQuery.executeQuery();
                    int n = 0;
                    while (eventRows.next()) {
                        // Each linked id is turned into an Evaluation so that list.contains can
                        // compare it by equals against the caller's objects.
                        if (!list.contains(Evaluation.byId(eventRows.getInt(1)))) {
                            continue candidates;
                        }
                        ++n;
                    }
                    if (n == list.size()) {
                        result = getById(domainId);
                        break lookup;
                    }
                }
                // The new domain is named "multivls" plus the list's hash code, and its usage
                // count is the list size; a list of 3 events gives usages 3.
                final AuthDomain fromKey = fromKey(new PageMarker("multivls" + list.hashCode(), Integer.valueOf(list.size())));
                final PreparedStatement insertLink;
                (insertLink = connection.prepareStatement("INSERT INTO va2domain (authdomainid, veranstaltungid) VALUES (?,?)")).setInt(1, fromKey.getId());
                for (final Object item : list) {
                    insertLink.setInt(2, ((Evaluation) item).getId());
                    insertLink.executeUpdate();
                }
                insertLink.close();
                // Commit happens only on the creation path; reusing a domain writes nothing.
                connection.commit();
                result = fromKey;
            }
            domainQuery.close();
            eventQuery.close();
        }
        catch (SQLException ex) {
            AuthDomain.database.returnTransactionConnection(connection, ex);
            return null;
        }
        catch (Throwable t) {
            AuthDomain.database.returnTransactionConnection(connection, null);
            throw t;
        }
        AuthDomain.database.returnTransactionConnection(connection, null);
        return result;
    }
    
    /**
     * Every domain linked to the event, in result-row order, each fetched through the cache.
     */
    public static Vector findByVeranstaltung(final Evaluation evaluation) {
        DbStatement preparedStatement = null;
        try {
            final Vector<AuthDomain> domains = new Vector<AuthDomain>();
            preparedStatement = AuthDomain.database.getPreparedStatement("SELECT authdomainid FROM va2domain WHERE veranstaltungid=?");
            preparedStatement.setInt(1, evaluation.getId());
            final ResultReader resultReader = preparedStatement.executeQuery();
            while (resultReader.next()) {
                domains.add(getById(resultReader.getInt(1)));
            }
            return domains;
        }
        finally {
            AuthDomain.database.returnPreparedStatement(preparedStatement);
        }
    }
    
    @Override
    public final Object createMainPanel() {
        final AuthDomain authDomain = this;
        // Reads the id directly, without the ensureLoaded call that getId makes.
        return authDomain.data.id;
    }
}
