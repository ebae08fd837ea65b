/*
 * Evaluation2 maps one row of the evaluation table to an object whose column values live in the
 * ReportEntry held in data. populate fills that entry when the row is read, and createUpdate binds
 * it back for an UPDATE. Instances come from the static cache built over an EvaluationSequenceDao
 * in the static block. Getters and setters go through isReady: a null id counts as deleted,
 * dispatches an EvaluationsChangedVisitor and yields a fallback value. Related counts, catalog
 * links and extra attributes sit in lazily loaded child components that the reload methods reset.
 * The static finders filter by getVisibilityCondition and sort by ORDER_CLAUSE.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Types;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Evaluation2
        extends DatabaseObject
        implements Comparable, Deletable {

    private static final Logger LOG = Logger.getLogger(Evaluation2.class);
    static ConnectionPool database = Initializer.getDataModel();
    /**
     * Appended right after the last WHERE condition, so it needs its leading space: newest finish
     * date first, and equal dates by name ascending.
     */
    static String ORDER_CLAUSE = " ORDER by finishdate DESC, name ASC";
    public static final Comparator COMPARATOR = new DateComparator();
    private ItemSelectionList catalogLinks = new ItemSelectionList(this);
    private ParticipantCountQuery questions = new ParticipantCountQuery(this);
    private CommentCountQuery participants = new CommentCountQuery(this);
    /**
     * responses and reports are separate EvalCounts over the same evaluation: countQuestionnaires
     * and reloadPapers use responses, while the countPaperResponses group reads reports, which
     * reloadPapers does not reset.
     */
    private EvalCounts responses = new EvalCounts(this);
    private EvalCounts reports = new EvalCounts(this);
    private SumCounter evaluators = new SumCounter(this);
    private ValueStore attributes = new ValueStore(this, "evaluationatt");
    ReportEntry data = new ReportEntry();
    /**
     * Instance initializers run in textual order, so this array must stay below the seven fields
     * it lists or it would hold nulls; getChildren hands out this same array.
     */
    private LazyLoadable[] components =
            {
                    catalogLinks, questions, participants,
                    responses, reports, evaluators, attributes
            };
    static String[] cachedNames = null;

    /**
     * Binds the ten parameters in the order of the SQL text, and the id for the WHERE clause comes
     * last; changing the column list means renumbering every setter below.
     */
    @Override
    final DbStatement createUpdate() {
        DbStatement ps =
                database.getPreparedStatement("UPDATE evaluation SET name=?,laeuft=?,globalevalid=?, " +
                        "finishdate=?, onlinestatus=?, fachid=?, archived=?, globalevalnameaddon=?, " +
                        "grouping=? WHERE id=?");
        ps.setString (1, this.getName());
        // The phase is stored as its step number, and populate turns it back with
        // EvaluationPhase.fromStep.
        ps.setInt (2, this.getStatus().getStep());
        GlobalEvaluation eval = this.getGlobalEval();
        // GlobalEvaluation.nullEvaluation is written as SQL NULL rather than by its id.
        if (eval != GlobalEvaluation.nullEvaluation) {
            ps.setInt(3, eval.loadId().intValue());
        } else {
            ps.setNull (3, Types.INTEGER);
        }
        Date date = this.getFinishDate();
        if (date != null) {
            ps.setDate(4, new java.sql.Date(date.getTime()));
        } else {
            ps.setNull (4, Types.DATE);
        }
        ps.setInt (5, this.getOnlineStatus().getCode());
        ps.setInt (6, this.getFaculty().getId().intValue());
        // archived is stored as 1 or 0, and populate treats only 1 as true.
        ps.setInt (7, this.isArchived().booleanValue() ? 1 : 0);
        ps.setString (8, this.getNameAddon());
        String grouping = this.getGrouping();
        // Blank groupings become NULL: "  " is stored as NULL, "A" as "A". populate turns NULL
        // back into "", so the round trip gives "".
        if (!(grouping.trim().length() == 0)) {
            ps.setString(9, grouping);
        } else {
            ps.setNull (9, Types.VARCHAR);
        }
        ps.setInt (10, this.getId().intValue());
        return ps;
    }

    @Override
    final LazyLoadable[] getChildren() {
        return components;
    }

    public final Integer getId() {
        // ensureLoaded runs first so that data is filled; a null id afterwards is what marks the
        // evaluation as deleted.
        ensureLoaded();
        return data.id;
    }

    public final Boolean isArchived() {
        if (!isReady()) {
            return false;
        }
        return data.archived;
    }

    /**
     * Unlike the plain setters, archive and unarchive call finish right away and then notify
     * listeners with an EvaluationsChangedVisitor.
     */
    public final void archive() {
        if (!isReady()) {
            return;
        }
        data.archived = Boolean.TRUE;
        markModified();
        finish();
        DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
    }

    public final void unarchive() {
        if (!isReady()) {
            return;
        }
        data.archived = Boolean.FALSE;
        markModified();
        finish();
        DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
    }

    @Override
    final void populate(ResultReader rs) {
        data.faculty = Subject.getById(rs.getInt ("fachid"));
        // globalevalid is read with getObject so that SQL NULL reaches
        // GlobalEvaluation.loadFromDatabase as a null Integer instead of 0.
        data.globalEval =
                GlobalEvaluation.loadFromDatabase((Integer) rs.getObject ("globalevalid"));
        data.phase = EvaluationPhase.fromStep(rs.getInt ("laeuft"));
        data.name = rs.getString ("name");
        data.finishDate = rs.getDate ("finishdate");
        data.onlineStatus = OnlineStatus.fromCode(rs.getInt ("onlinestatus"));
        data.archived = rs.getInt ("archived") == 1;
        data.nameAddon = rs.getString ("globalevalnameaddon");
        String grouping = rs.getString ("grouping");
        // NULL grouping is normalised to "" here, as in setGrouping, so getGrouping returns ""
        // instead of null for a stored row.
        if (grouping == null) {
            grouping = "";
        }
        data.grouping = grouping;
    }

    @Override
    final void releaseResult() {
        // Clearing only the id is enough: isReady then fails, and every guarded getter and setter
        // treats the object as deleted.
        data.id = null;
    }

    @Override
    final String getTableName() {
        return "evaluation";
    }

    Evaluation2()
            {
            }

    public static Evaluation2 loadFromDatabase(Integer id) {
        // Resolved through the shared cache from the static block, which is backed by the
        // EvaluationSequenceDao repository.
        return (Evaluation2) cache.lookup(id);
    }

    public static Evaluation2 findById(int id) {
        return Evaluation2.loadFromDatabase(Integer.valueOf(id));
    }

    public static Evaluation2 create(String name, Subject subject,
                                     GlobalEvaluation globalEval) {
        // create passes no grouping and no finish date and an empty name addon.
        return insert(name, null, null, subject, globalEval, "");
    }

    /**
     * New rows always start in phase PREPARE, OFFLINE and not archived. The generated id is loaded
     * back through the cache, a category "Allgemein" is made for the new evaluation, and listeners
     * are notified.
     */
    public static Evaluation2 insert(String name, String grouping,
                                     Date finishDate, Subject faculty,
                                     GlobalEvaluation globalEval,
                                     String nameAddon) {
        int id = repository.insert(new ReportEntry(name, grouping,
                finishDate,
                faculty, globalEval,
                nameAddon,
                EvaluationPhase.PREPARE,
                OnlineStatus.OFFLINE,
                Boolean.FALSE));
        Evaluation2 result = loadFromDatabase (Integer.valueOf(id));
        Category.fromRecord(new ReportKey ("Allgemein", result));
        DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
        return result;
    }

    public static boolean existsById(Integer id) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement("SELECT id FROM evaluation " +
                    "WHERE id=?");
            ps.setInt(1, id.intValue());
            ResultReader rs = ps.executeQuery();
            return rs.next();
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Case-insensitive because both sides go through LOWER. With except null the id test compares
     * against -1, so in practice only the name decides; otherwise the excepted evaluation's own
     * row is skipped.
     */
    public static boolean nameExists(String name, Evaluation2 except) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    ("SELECT id FROM evaluation WHERE id != ? " +
                            "AND LOWER(name)=LOWER(?)");
            ps.setInt(1, (except == null ? -1 : except.getId().intValue()));
            ps.setString(2, name);
            ResultReader rs = ps.executeQuery();
            return rs.next();
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    public static Vector findByFaculty(Subject subject) {
        return repository.loadAll(subject);
    }

    public static Vector findBetweenDates(Subject subject, Date begin, Date end) {
        return search(subject, null, false, begin, end);
    }

    public static Vector findByGrouping(Subject subject,
                                        String grouping, Date begin,
                                        Date end) {
        return search(subject, grouping, true, begin, end);
    }

    /**
     * Parameters are bound in the same order as the optional clauses appear: fachid, begin, end,
     * grouping. For example, findByGrouping(s, "A", null, d) gives "WHERE fachid=? AND
     * finishdate<=? AND grouping=?" with 1 = faculty id, 2 = d and 3 = "A".
     */
    private static Vector search(Subject subject, String grouping,
                                 boolean exactGroup, Date begin,
                                 Date end) {
        DbStatement ps = null;
        try {
            String groupMacro = "";
            // With exactGroup false the grouping argument is ignored. With exactGroup true and a
            // null grouping the filter is IS NULL, which adds no parameter.
            if (exactGroup) {
                if (grouping != null) {
                    groupMacro = "AND grouping=?";
                } else {
                    groupMacro = "AND grouping IS NULL";
                }
            }
            String beginDateMacro = "";
            if (begin != null) {
                beginDateMacro = "AND finishdate>=? ";
            }
            String endDateMacro = "";
            if (end != null) {
                endDateMacro = "AND finishdate<=? ";
            }
            ps = database.getPreparedStatement(
                    "SELECT id FROM evaluation " +
                            "WHERE fachid=? " + beginDateMacro +
                            endDateMacro + groupMacro + " AND " +
                            getVisibilityCondition() + ORDER_CLAUSE);
            int pos = 1;
            ps.setInt(pos++, subject.getId().intValue());
            if (begin != null) {
                ps.setDate(pos++, new java.sql.Date(begin.getTime()));
            }
            if (end != null) {
                ps.setDate(pos++, new java.sql.Date(end.getTime()));
            }
            if (exactGroup && grouping != null) {
                // pos is not advanced here because grouping is always the last parameter.
                ps.setString(pos, grouping);
            }
            ResultReader rs = ps.executeQuery();
            Vector result = new Vector();
            while (rs.next()) {
                result.add(loadFromDatabase(Integer.valueOf (rs.getInt ("id"))));
            }
            return result;
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    public static Vector findByArchivedAndFaculty(boolean archivedFlag,
                                                  Subject subject) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    ("SELECT id FROM evaluation " +
                            "WHERE archived=? AND fachid=? AND " +
                            getVisibilityCondition() + ORDER_CLAUSE);
            ps.setInt(1, archivedFlag ? 1 : 0);
            ps.setInt(2, subject.getId().intValue());
            ResultReader rs = ps.executeQuery();
            Vector result = new Vector();
            while (rs.next()) {
                result.add(loadFromDatabase(Integer.valueOf (rs.getInt ("id"))));
            }
            return result;
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Follows the linkedvas link table from a course to its evaluations, with neither the
     * visibility filter nor ORDER_CLAUSE.
     */
    public static Vector findByCourse(Evaluation ci) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    ("SELECT evaluationid FROM linkedvas " +
                            "WHERE veranstaltungid=?");
            ps.setInt(1, ci.getId().intValue());
            return collectIds(ps.executeQuery(), "evaluationid");
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Spans every faculty except the one with id 1, which is written into the SQL as a literal.
     */
    public static Vector findByArchivedFlag(boolean archived) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    (
                            "SELECT id FROM evaluation WHERE " + getVisibilityCondition() +
                                    " AND fachid != " + 1 +
                                    " AND archived=?" + ORDER_CLAUSE);
            ps.setInt(1, archived ? 1 : 0);
            return collectIds(ps.executeQuery(), "id");
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Keeps evaluations with no global evaluation or with one other than the two catalog global
     * evaluations. Their ids are written inline as quoted literals and fetched again on every
     * call.
     */
    static String getVisibilityCondition() {
        return
                new StringBuilder()
                        .append("(globalevalid IS NULL OR (globalevalid!='")
                        .append(GlobalEvaluation.publishedCatalog().loadId())
                        .append("' AND globalevalid!='")
                        .append(GlobalEvaluation.unpublishedCatalog().loadId())
                        .append("'))")
                        .toString();
    }

    /**
     * The result keeps the query's row order; each id goes through loadFromDatabase and so through
     * the cache.
     */
    static Vector collectIds(ResultReader rs, String colName) {
        Vector result = new Vector();
        while (rs.next()) {
            result.add(loadFromDatabase(Integer.valueOf (rs.getInt (colName))));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Evaluation2)) {
            return false;
        }
        final Evaluation2 eval = (Evaluation2) other;
        // Equality rests entirely on the ReportEntry values, and hashCode uses the same entry, so
        // the two stay consistent.
        if (data != null ? (!data.equals (eval.data)) :
                eval.data != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (data != null) {
            return data.hashCode();
        }
        return 0;
    }

    /**
     * Each guarded getter returns a fixed fallback for a deleted evaluation (here OFFLINE) and,
     * through isReady, also dispatches a reload event.
     */
    public final OnlineStatus getOnlineStatus() {
        if (!isReady()) {
            return OnlineStatus.OFFLINE;
        }
        return data.onlineStatus;
    }

    public final EvaluationPhase getStatus() {
        if (!isReady()) {
            // A deleted evaluation reports FINISHED, so getDisplayStatus never sees it as RUN.
            return EvaluationPhase.FINISHED;
        }
        return data.phase;
    }

    public final String getLabel() {
        return formatLabel(true);
    }

    /**
     * With useAddon false the label is built without the name addon. A deleted evaluation shows as
     * "GELÖSCHT".
     */
    public final String formatLabel(boolean useAddon) {
        if (!isReady()) {
            return "GELÖSCHT";
        }
        return ReportEntry.formatLabel(data.name,
                data.globalEval,
                data.getDescription(),
                useAddon,
                data.faculty);
    }

    public final String getName() {
        if (!isReady()) {
            return "GELÖSCHT";
        }
        return data.name;
    }

    public final String getGrouping() {
        if (!isReady()) {
            return "";
        }
        return data.grouping;
    }

    public final String getNameAddon() {
        if (!isReady()) {
            return null;
        }
        return data.nameAddon;
    }

    public final Date getFinishDate() {
        if (!isReady()) {
            return null;
        }
        return data.finishDate;
    }

    public final Subject getFaculty() {
        if (!isReady()) {
            // With no row the open faculty from MainFrame is returned instead of null.
            return MainFrame.requireOpenFach();
        }
        return data.faculty;
    }

    public final GlobalEvaluation getGlobalEval() {
        if (!isReady()) {
            return null;
        }
        return data.globalEval;
    }

    /**
     * The setters only change data and call markModified; unlike archive they never call finish,
     * and on a deleted evaluation they do nothing.
     */
    public final void setGlobalEval(GlobalEvaluation globalEval) {
        if (!isReady()) {
            return;
        }
        data.globalEval = globalEval;
        markModified();
    }

    public final void setGrouping(String grouping) {
        if (!isReady()) {
            return;
        }
        // null is stored as "" to match what populate produces for a NULL column.
        if (grouping == null) {
            grouping = "";
        }
        data.grouping = grouping;
        markModified();
    }

    public final void setStatus(EvaluationPhase status) {
        if (!isReady()) {
            return;
        }
        data.phase = status;
        markModified();
    }

    public final void setOnlineStatus(OnlineStatus onlineStatus) {
        if (!isReady()) {
            return;
        }
        data.onlineStatus = onlineStatus;
        markModified();
    }

    public final void setFinishDate(Date finishDate) {
        if (!isReady()) {
            return;
        }
        data.finishDate = finishDate;
        markModified();
    }

    public final void setName(String name) {
        if (!isReady()) {
            return;
        }
        data.name = name;
        markModified();
    }

    @Override
    public String toString() {
        return formatLabel(true);
    }

    public final ReportEntry getData() {
        if (!isReady()) {
            return null;
        }
        return data;
    }

    /**
     * Does nothing if the catalog already reports itself as assigned. New links get place 0.
     * Resetting catalogLinks makes the next catalog read reload the list, and FinishVisitor is
     * dispatched afterwards.
     */
    public final void linkCatalog(QuestionCatalog cat) {
        if (cat.isAssignedTo(this)) {
            return;
        }
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement("INSERT INTO LinkedCatalogs " +
                    "(evalid, catalogid, place) " +
                    "VALUES(?,?,0)");
            ps.setInt(1, this.getId().intValue());
            ps.setInt(2, cat.getId().intValue());
            ps.executeUpdate();
            catalogLinks.reset();
            DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * There is no existence check here: deleting a link that is not there changes no rows, yet the
     * reset and the dispatch still happen.
     */
    public final void unlinkCatalog(QuestionCatalog cat) {
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement("DELETE FROM LinkedCatalogs " +
                    "WHERE evalid=? and catalogid=?");
            ps.setInt(1, this.getId().intValue());
            ps.setInt(2, cat.getId().intValue());
            ps.executeUpdate();
            catalogLinks.reset();
            DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Looks up the evaluation named "storage" in the default subject with no global evaluation,
     * and creates it through create when the lookup finds none.
     */
    public static Evaluation2 getStorage() {
        Subject faculty = Subject.getDefault();
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement(
                            "SELECT id FROM evaluation " +
                                    "WHERE name=? AND fachid=? AND " +
                                    "globalevalid IS NULL");
            ps.setString(1, "storage");
            ps.setInt(2, faculty.getId().intValue());
            ResultReader rs = ps.executeQuery();
            Evaluation2 result;
            if (rs.next()) {
                result = loadFromDatabase(Integer.valueOf (rs.getInt ("id")));
            } else {
                result = Evaluation2.create
                        ("storage", faculty,
                                GlobalEvaluation.nullEvaluation);
            }
            return result;
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    /**
     * Takes the dozentid column of each course of this evaluation; getInstructors instead joins
     * istdozent, so it can return several people for one course.
     */
    public final List getLecturers() {
        Vector result = new Vector();
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    ("SELECT distinct dozentid FROM veranstaltung v " +
                            "WHERE v.evalid=?");
            ps.setInt(1, this.getId().intValue());
            ResultReader rs = ps.executeQuery();
            while (rs.next()) {
                result.add(Person.findById(rs.getInt(1)));
            }
            return result;
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    public final List getInstructors() {
        Vector result = new Vector();
        DbStatement ps = null;
        try {
            ps = database.getPreparedStatement
                    ("SELECT distinct id.personid FROM veranstaltung v, istdozent id " +
                            "WHERE v.evalid=? AND id.veranstaltungid=v.id");
            ps.setInt(1, this.getId().intValue());
            ResultReader rs = ps.executeQuery();
            while (rs.next()) {
                result.add(Person.findById(rs.getInt(1)));
            }
            return result;
        } finally {
            database.returnPreparedStatement(ps);
        }
    }

    public final List getCatalogs() {
        return catalogLinks.getExistingItems();
    }

    public final List getCatalogItems() {
        return catalogLinks.getNewItems();
    }

    public final List getCatalogLinks() {
        return catalogLinks.getSortedItems();
    }

    public final QuestionCatalog getCatalogLink(int id) {
        return catalogLinks.getItem(id);
    }

    public final int countCatalogs() {
        return catalogLinks.size();
    }

    public final int countQuestions() {
        return questions.getParticipantCount();
    }

    /**
     * Both flags are passed straight to CommentCountQuery.countSelected.
     */
    public final int countParticipants(boolean paper, boolean location) {
        return participants.countSelected(paper, location);
    }

    public final int countPaperResponses() {
        return reports.getScanCount();
    }

    public final int countOnlineResponses() {
        return reports.getRawCount();
    }

    public final int countStrayResponses() {
        return reports.getDistinctScanCount();
    }

    public final int countTotalResponses() {
        return reports.getRecordCount();
    }

    public final int countTutors() {
        return evaluators.getSum();
    }

    /**
     * Each channel maps to one count of responses; any other value throws
     * IllegalArgumentException.
     */
    public final int countQuestionnaires(RatingType channel) {
        switch (channel) {
            case ALL:
                return responses.getRecordCount();
            case ONLINE:
                return responses.getRawCount();
            case PAPER:
                return responses.getScanCount();
            case STRAY_PAPER:
                return responses.getDistinctScanCount();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The inner item list is reset together with the link list itself.
     */
    public final void reloadCatalogs() {
        catalogLinks.items.reset();
        catalogLinks.reset();
    }

    public final void reloadQuestions() {
        questions.reset();
    }

    /**
     * Only responses is reset here; the counts read from reports keep their loaded values.
     */
    public final void reloadPapers() {
        responses.reset();
    }

    public final void reloadParticipants() {
        participants.reset();
    }

    public final boolean containsCatalog(QuestionCatalog catalog) {
        if (catalogLinks.indexOf(catalog) != -1) {
            return true;
        }
        return false;
    }

    /**
     * The place is handed to catalogLinks.setCount, and getCatalogPlace reads it back through
     * getCount.
     */
    public final void setCatalogPlace(QuestionCatalog catalog, int place) {
        catalogLinks.setCount(catalog, place);
    }

    public final Integer getCatalogPlace(QuestionCatalog catalog) {
        return catalogLinks.getCount(catalog);
    }

    /**
     * Copies every field through the guarded setters. faculty and archived have no public setter,
     * so they are written directly under the same isReady check and markModified. On a deleted
     * evaluation nothing is copied and each guarded step dispatches its own event.
     */
    public final void copyFrom(ReportEntry other) {
        setName(other.name);
        setGrouping(other.grouping);
        setGlobalEval(other.globalEval);
        setOnlineStatus(other.onlineStatus);
        setStatus(other.phase);
        final Evaluation2 eval = this;
        final ReportEntry otherData = other;
        final Subject inst = otherData.faculty;
        if (eval.isReady()) {
            eval.data.faculty = inst;
            eval.markModified();
        }
        setFinishDate(other.finishDate);
        setNameAddon(other.nameAddon);
        final Evaluation2 eval2 = this;
        final Boolean inst2 = other.archived;
        if (eval2.isReady()) {
            eval2.data.archived =
                    inst2;
            eval2.markModified();
        }
    }

    /**
     * Returns null for a running evaluation or when no limit is configured. Otherwise the value
     * from MainFrame.getCurrentIndexValue is compared with the faculty's running count: limit 3
     * and 3 running gives "Anzahl bereits laufender Evaluationen: 3", while 2 running gives null.
     */
    public final String getDisplayStatus() {
        if (!isReady()) {
            return "Diese Evaluation ist bereits gelöscht.";
        }
        if (this.getStatus() == EvaluationPhase.RUN) {
            return null;
        }
        Integer maxRunning =
                MainFrame.getCurrentIndexValue();
        if (maxRunning != null) {
            Subject subject = this.getFaculty();
            int runningCount = subject.countRunningEvaluations();
            if (runningCount >= maxRunning.intValue()) {
                return "Anzahl bereits laufender Evaluationen: "
                        + runningCount;
            }
        }
        return null;
    }

    /**
     * canDelete and delete both go through the same DeleteTransaction, which wraps an
     * EvaluationDeleter for this evaluation.
     */
    @Override
    public final boolean canDelete() {
        return loadState.tryDelete();
    }

    DeleteTransaction loadState = new DeleteTransaction(new EvaluationDeleter(this));

    @Override
    public final void delete() {
        loadState.run();
    }

    public final void setNameAddon(String nameAddon) {
        if (!isReady()) {
            return;
        }
        data.nameAddon = nameAddon;
        markModified();
    }

    /**
     * Only indexed keys are accepted. The attribute name is the key followed by the qualifier, so
     * n = 3 reads the key of PARTICIPANT_FREE_N_NAME with "3" appended.
     */
    private String getExtendedAttribute(SurveyParameterKey pid, String qualifier) {
        if (!pid.getIndexed()) {
            throw new IllegalArgumentException("Extended attribute does not have an extension: " + pid);
        }
        return attributes.getValue(pid.getKey() + qualifier);
    }

    static {
        // The static fields cache and repository are declared further down without initializers,
        // so the values assigned here are kept. database is declared above and so is already set
        // when this block runs.
        cache = ViewFactory.create(repository = new EvaluationSequenceDao());
    }

    public final void reloadCatalogList() {
        this.catalogLinks.reloadList();
    }

    /**
     * Goes through getId and so through ensureLoaded. A null id is logged at debug level and
     * dispatches an EvaluationsChangedVisitor before returning false.
     */
    private boolean isReady() {
        if (getId() != null) {
            return true;
        }
        LOG.debug("Dispatching ReloadEvaluations");
        DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
        return false;
    }

    private static ValueSource cache;
    private static AbstractEntityDao repository;

    public final Integer getQuestionCount() {
        return questions.getParticipantSum();
    }

    /**
     * Initializer.requireDistribution is called with QUESTOR_PRO first. This key must not be
     * indexed, so the attribute is read under the plain key and turned into a ParticipantType by
     * its code.
     */
    public final ParticipantType getParticipantType() {
        Initializer.requireDistribution(ProductType.QUESTOR_PRO);
        SurveyParameterKey pid = SurveyParameterKey.PARTICIPANT_TYPE;
        if (pid.getIndexed()) {
            throw new IllegalArgumentException("Extended attribute has an extension: " + pid);
        }
        String code = attributes.getValue(pid.getKey());
        ParticipantType result = ParticipantType.fromCode(code);
        return result;
    }

    public final String getParticipantFreeName(int n) {
        Initializer.requireDistribution(ProductType.QUESTOR_PRO);
        // n is checked to lie within 1 to 5 before the indexed attribute is read;
        // getParticipantFreeDescription applies the same range.
        if (n < 1 || n > 5) {
            throw new IllegalArgumentException("n must be beetween 1 and 5");
        }
        return getExtendedAttribute(
                SurveyParameterKey.PARTICIPANT_FREE_N_NAME, String.valueOf(n));
    }

    public final String getParticipantFreeDescription(int n) {
        Initializer.requireDistribution(ProductType.QUESTOR_PRO);
        if (n < 1 || n > 5) {
            throw new IllegalArgumentException("n must be beetween 1 and 5");
        }
        return getExtendedAttribute(SurveyParameterKey.PARTICIPANT_FREE_N_DESCRIPTION, String.valueOf (n));
    }

    public final boolean hasPendingQuestionnaires() {
        // Counts pendingquestionnaire rows for any course of this evaluation, with the id
        // concatenated into the SQL; any count above 0 gives true.
        ResultReader rs =
                database.executeQuery("SELECT COUNT(*) FROM pendingquestionnaire WHERE " + "veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=" + getId() + ")");
        if (rs.next() && rs.getInt (1) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final Object createMainPanel() {
        // Returns data.id directly, without the ensureLoaded step that getId performs.
        return data.id;
    }

    /**
     * Orders by the full label including the addon, using the application's collator.
     */
    @Override
    public int compareTo(Object o) {
        return Messages.getCollator().compare(formatLabel(true), ((Evaluation2)o).formatLabel(true));
    }
}
