/*
 * Maps table indikator and its link table indikatortofragen to cached StoredIndicator instances,
 * with the column values held in a PersistentEntry. Scalar getters call ensureLoaded and setters
 * call markModified, while populate fills the entry from a row and createUpdate writes it back.
 * The question list is read lazily, but adding or clearing questions writes to the link table at
 * once. Scores and scale bounds are all delegated to the ScoreRule stored in the type column, and
 * deletion runs through DeleteTransaction, with deleteFrom and deleteLinks working on the caller's
 * connection.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Persisted row of table indikator: a named score over a set of questions (table
 * indikatortofragen), calculated by its ScoreRule. Instances are obtained through the cache built
 * below.
 */
public class StoredIndicator extends DatabaseObject {
    static ConnectionPool db;
    /**
     * Column mapping: code is userid, name is name, type is the ScoreRule, count is importance,
     * order is place and key is id.
     */
    PersistentEntry data = new PersistentEntry();
    /**
     * Also used by create to insert rows, so it must be the same object the cache was built from.
     */
    private static AbstractEntityDao factory;
    private static ValueSource cache;

    /** The questions, read on first use; null until then. */
    private Vector questions;

    /**
     * The only lazy child that getChildren returns; deleteFrom binds it to the deleting
     * connection.
     */
    private IndicatorAttributeStore attributes = new IndicatorAttributeStore(this);

    static {
        db = Initializer.getDataModel();
        // The factory is assigned inside the create call, so the cache and create share one
        // IndicatorModel.
        cache = ViewFactory.create(factory = new IndicatorModel());
    }

    StoredIndicator() {
    }

    public static StoredIndicator loadFromDatabase(final Integer id) {
        return (StoredIndicator) cache.lookup(id);
    }

    /**
     * Inserts a new indikator row, then resolves the returned id through the cache.
     */
    public static StoredIndicator create(final PersistentEntry entry) {
        // insert returns the new id as an int, which is boxed and looked up, so the caller gets
        // the cached instance rather than the entry it passed in.
        return loadFromDatabase(Integer.valueOf(factory.insert(entry)));
    }

    /**
     * The indicators over questions of the catalog, ordered by place.
     */
    public static Vector findForQuestionnaire(final QuestionCatalog catalog) {
        // Reads every indicator id in place order and loads each, which also reads its questions.
        // An indicator is kept only if it has a question and the block of its first question, by
        // lowest frageid, belongs to the catalog; getContainer walks up the parent blocks, so
        // questions in nested blocks count too. Indicators with no questions are never returned.
        final Vector result = new Vector();
        DbStatement statement = null;
        try {
            statement = db.getPreparedStatement("SELECT id FROM indikator ORDER BY place");
            final ResultReader rs = statement.executeQuery();
            while (rs.next()) {
                final StoredIndicator indicator = loadFromDatabase(Integer.valueOf(rs.getInt("id")));
                if (indicator.countQuestions() > 0
                        && catalog.equals(indicator.getQuestion(0).getQuestionBlock().getContainer())) {
                    result.add(indicator);
                }
            }
        } finally {
            db.returnPreparedStatement(statement);
        }
        return result;
    }

    /**
     * Removes the question from every indicator, on the caller's connection.
     */
    public static void deleteLinks(final Question question, final Connection conn) throws SQLException {
        // Runs on the given connection and closes only its statement; committing is left to the
        // caller.
        final PreparedStatement statement = conn.prepareStatement("DELETE FROM indikatortofragen WHERE frageid=?");
        try {
            statement.setInt(1, question.getId().intValue());
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    /**
     * Removes the rows that refer to this indicator, on the caller's connection.
     */
    final void deleteFrom(final Connection conn) throws SQLException {
        // Deletes the link rows first and then binds the attribute store to the same connection.
        final PreparedStatement statement = conn.prepareStatement("DELETE FROM indikatortofragen WHERE indikatorid=?");
        try {
            statement.setInt(1, getId().intValue());
            statement.executeUpdate();
        } finally {
            statement.close();
        }
        attributes.bindConnection(conn);
    }

    public final void delete() {
        // All deletion goes through DeleteTransaction with an IndicatorDeleter for this object.
        new DeleteTransaction(new IndicatorDeleter(this)).run();
    }

    /** Reads the values again on next use. */
    public final void load() {
        // begin marks the row for reloading, and clearing questions makes getQuestions query the
        // link table again.
        begin();
        questions = null;
    }

    @Override
    LazyLoadable[] getChildren() {
        return new LazyLoadable[] { attributes };
    }

    @Override
    final DbStatement createUpdate() {
        // Parameters follow the SQL column order, with id last for the WHERE clause. The type is
        // stored by its description, which populate maps back with ScoreRule.findByDescription.
        final DbStatement statement = db.getPreparedStatement(
                "UPDATE indikator SET userid=?, name=?, type=?, importance=?, place=? WHERE id=?");
        statement.setString(1, data.code);
        statement.setString(2, data.name);
        statement.setString(3, data.type.getDescription());
        statement.setInt(4, data.count);
        statement.setInt(5, data.order);
        statement.setInt(6, data.key.intValue());
        return statement;
    }

    @Override
    final String getTableName() {
        return "indikator";
    }

    @Override
    final void releaseResult() {
        // Clears only the id, after which getId returns null.
        data.key = null;
    }

    @Override
    final void populate(final ResultReader rs) {
        // Fills every column except the id; data.key is left untouched here.
        data.code = rs.getString("userid");
        data.name = rs.getString("name");
        data.type = ScoreRule.findByDescription(rs.getString("type"));
        data.count = rs.getInt("importance");
        data.order = rs.getInt("place");
    }

    @Override
    public final Object createMainPanel() {
        return data.key;
    }

    public final Integer getId() {
        return data.key;
    }

    public final String getName() {
        ensureLoaded();
        return data.name;
    }

    /**
     * getDisplayName, getDescription, getGroup and getTarget return the same values as getName,
     * getUserId, getType and getImportance.
     */
    public final String getDisplayName() {
        return getName();
    }

    public final void setName(final String name) {
        ensureLoaded();
        data.name = name;
        markModified();
    }

    /** The short name the user gave the indicator. */
    public final String getUserId() {
        ensureLoaded();
        return data.code;
    }

    public final String getDescription() {
        return getUserId();
    }

    public final void setUserId(final String userId) {
        ensureLoaded();
        data.code = userId;
        markModified();
    }

    /** The rule that calculates the score. */
    public final ScoreRule getType() {
        ensureLoaded();
        return data.type;
    }

    public final ScoreRule getGroup() {
        return getType();
    }

    public final void setType(final ScoreRule type) {
        ensureLoaded();
        data.type = type;
        markModified();
    }

    public final Importance getImportance() {
        ensureLoaded();
        // The stored int is mapped through Importance.fromValue, while setImportance writes the
        // raw int without that mapping.
        return Importance.fromValue(data.count);
    }

    public final Importance getTarget() {
        return getImportance();
    }

    public final void setImportance(final int importance) {
        ensureLoaded();
        data.count = importance;
        markModified();
    }

    /**
     * Whether the indicator is meant for the dean's report (importance QM).
     */
    public final boolean isUnknownType() {
        return getImportance() == Importance.QM;
    }

    public final int getPlace() {
        ensureLoaded();
        return data.order;
    }

    public final void setPlace(final int place) {
        ensureLoaded();
        data.order = place;
        markModified();
    }

    /**
     * Synchronized lazy load of the linked questions, ordered by frageid and resolved through
     * Question's cache. The Vector is kept until load clears it.
     */
    private synchronized Vector getQuestions() {
        if (questions == null) {
            questions = new Vector();
            DbStatement statement = null;
            try {
                statement = db.getPreparedStatement("SELECT frageid FROM indikatortofragen WHERE indikatorid=? ORDER BY frageid");
                statement.setInt(1, getId().intValue());
                final ResultReader rs = statement.executeQuery();
                while (rs.next()) {
                    questions.add(Question.loadFromDatabase(Integer.valueOf(rs.getInt("frageid"))));
                }
            } finally {
                db.returnPreparedStatement(statement);
            }
        }
        return questions;
    }

    /** The attributes of this indicator, kept by key. */
    final IndicatorAttributeStore getAttributes() {
        return attributes;
    }

    public final int countQuestions() {
        return getQuestions().size();
    }

    public final Question getQuestion(final int index) {
        return (Question) getQuestions().get(index);
    }

    /**
     * Inserts the link row immediately, outside markModified and the update cycle, then appends
     * the question to the loaded list.
     */
    public final void addQuestion(final Question question) {
        DbStatement statement = null;
        try {
            statement = db.getPreparedStatement("INSERT INTO indikatortofragen (indikatorid, frageid) VALUES (?,?)");
            statement.setInt(1, getId().intValue());
            statement.setInt(2, question.getId().intValue());
            statement.executeUpdate();
        } finally {
            db.returnPreparedStatement(statement);
        }
        getQuestions().add(question);
    }

    /**
     * Deletes every link row of this indicator immediately and empties the loaded list.
     */
    public final void clearQuestions() {
        DbStatement statement = null;
        try {
            statement = db.getPreparedStatement("DELETE FROM indikatortofragen WHERE indikatorid=?");
            statement.setInt(1, getId().intValue());
            statement.executeUpdate();
        } finally {
            db.returnPreparedStatement(statement);
        }
        getQuestions().clear();
    }

    /**
     * Replaces the questions by those of the list.
     */
    public final void setQuestions(final List list) {
        // Clears first and then adds in list order, each add issuing its own insert; a list of
        // three questions gives one delete and three inserts. An empty list leaves the indicator
        // without questions, which drops it from findForQuestionnaire.
        clearQuestions();
        for (final Iterator it = list.iterator(); it.hasNext();) {
            addQuestion((Question) it.next());
        }
    }

    /** Score of the indicator for the course, or for one person of it. */
    final double computeScore(final Evaluation evaluation, final Person person) throws SurveyException {
        // Scoring is delegated to the ScoreRule, which receives this indicator as its first
        // argument.
        return getType().calculate(this, evaluation, person);
    }

    final double computeWeighted(final Evaluation evaluation, final ComparisonScope profile, final boolean efa) {
        return getType().evaluate(this, evaluation, profile, efa);
    }

    /** Index of the score on the rule's scale. */
    final double compareValues(final double score, final double maximum) {
        return getType().indexOf(this, score, maximum);
    }

    /** Score at the index on the rule's scale. */
    final double computeRatio(final double index, final double maximum) {
        return getType().valueOf(this, index, maximum);
    }

    /** Lowest value of the rule's scale. */
    public final int getIndex() {
        return getType().getMinimum();
    }

    /** Highest value of the rule's scale. */
    public final int getRank() {
        return getType().getMaximum();
    }

    /**
     * getRangeMin and getRangeMax alias getIndex and getRank, the rule's minimum and maximum.
     */
    public final int getRangeMin() {
        return getIndex();
    }

    public final int getRangeMax() {
        return getRank();
    }

    /** Step of the rule's scale. */
    public final int getCount() {
        return getType().getStep();
    }

    /** Default value of the rule's scale. */
    public final int getScaleDefault() {
        return getType().getDefault();
    }

    /**
     * Shows the name, which loads the row first if needed.
     */
    @Override
    public String toString() {
        return getName();
    }
}
