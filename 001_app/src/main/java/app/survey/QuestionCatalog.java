/*
 * Models one questionnaire catalog stored in the fragenkatalog table. Its core columns live in an
 * EvaluationKey that populate fills and createUpdate writes back, while child objects for blocks,
 * usage checks, print state and key/value texts load lazily through the parts array. forId,
 * loadFromDatabase and create all return objects from a shared id cache backed by an insert
 * factory. Getters call ensureLoaded before reading the key and setters follow with markModified,
 * though setEvalType writes to the database at once. Question permutations are kept as numbered
 * entries in the text store and combined with the structure's questions to give ordered lists and
 * maps.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class QuestionCatalog extends DatabaseObject implements Comparable, ValueProvider, Deletable {
    private static final Logger log = Logger.getLogger(QuestionCatalog.class);

    /**
     * Static connection pool shared by every instance; each query below borrows a prepared
     * statement from it and hands it back in a finally block or right after reading.
     */
    static ConnectionPool database = Initializer.getDataModel();

    /**
     * Supplies permutation counts and number lists; it is not in parts, so it is not among the
     * children reported by getChildren.
     */
    private PermutationBuilder permutations = new PermutationBuilder(this);

    /**
     * In-memory copy of the row: title, course, lecturer (description column), code (about
     * column), kind (top block) and sortOrder (place); equals and hashCode rely on it entirely.
     */
    EvaluationKey data = new EvaluationKey();

    /**
     * Answers whether the catalog is used in events or in an evaluation, which feeds hasVotes,
     * hasVotesAny and checkEditable.
     */
    private CatalogUsageCheck votes = new CatalogUsageCheck(this);

    private GradingKeyModel blocks = new GradingKeyModel(this);

    private QuestionnaireCatalogCheck printed = new QuestionnaireCatalogCheck(this);

    /**
     * Key/value texts bound to the fragenkatalogatt table, holding both MetaKey-keyed settings and
     * the raw permutation keys.
     */
    private ValueStore texts = new ValueStore(this, "fragenkatalogatt");

    /**
     * Runs the delete statement for this catalog; delete runs it on its own, and loadPermutations
     * lets a caller run its record deletion on a supplied connection.
     */
    private DeleteTransaction store = new DeleteTransaction(new DeleteCatalogStatement(this));

    public static final Comparator comparator = new CatalogComparator();

    /**
     * Lazy children returned by getChildren, in the order blocks, usage check, print check, texts.
     */
    private LazyLoadable[] parts = {
        blocks, votes, printed, texts,
    };

    private static AbstractEntityDao factory = new CatalogInsertSequence();

    /**
     * Id-keyed cache built over the insert factory; lookups return the shared instance for an id,
     * and clearCache empties it.
     */
    private static ValueSource cache = ViewFactory.create(factory);

    QuestionCatalog() {
    }

    /**
     * Returns -1 when the top block has no id yet; otherwise it counts questions in the top block
     * and every nested block, with both statements returned even when counting throws.
     */
    public final int countQuestions() {
        Integer id;
        if ((id = getStructure().getId()) == null)
            return -1;

        DbStatement block = null;
        DbStatement forId = null;
        try {
            block = database.getPreparedStatement("SELECT id FROM questionblock WHERE parentid=?");
            forId = database.getPreparedStatement("SELECT COUNT(id) FROM frage WHERE questionblockid=?");
            return countBlockQuestions(id.intValue(), block, forId);
        } finally {
            database.returnPreparedStatement(block);
            database.returnPreparedStatement(forId);
        }
    }

    /**
     * Depth-first count: child block ids are read fully into a Vector before recursing, because
     * the same block statement is re-bound and re-executed at each level. The direct question
     * count of blockId is added last. Example: a top block with 2 questions and one child block
     * with 3 gives 3 + 2 = 5. Recursion ends only when parentid links form a tree.
     */
    private int countBlockQuestions(int blockId, DbStatement block, DbStatement forId) {
        block.setInt(1, blockId);
        ResultReader res = block.executeQuery();
        Vector blockIds = new Vector();
        while (res.next()) {
            blockIds.add(Integer.valueOf(res.getInt(1)));
        }

        int result = 0;
        for (Iterator it = blockIds.iterator(); (it.hasNext()); ) {
            result += countBlockQuestions(((Integer) it.next()).intValue(), block, forId);
        }

        forId.setInt(1, blockId);
        res = forId.executeQuery();
        // COUNT always yields one row, so next() is called without checking its result.
        res.next();
        result += res.getInt(1);
        return result;
    }

    public static QuestionCatalog forId(int id) {
        return loadFromDatabase(new Integer(id));
    }

    /**
     * Goes through the cache, so repeated lookups of the same id give the same object.
     */
    public static QuestionCatalog loadFromDatabase(Integer id) {
        return (QuestionCatalog) cache.lookup(id);
    }

    /**
     * Takes the structure from StoredQuestionBlock.findByData on a fresh EventRecord, then
     * proceeds like the overload that takes one.
     */
    public static QuestionCatalog create(String name, Evaluation2 eval, String lecturer, String about, int place) {
        StoredQuestionBlock structure = StoredQuestionBlock.findByData(new EventRecord());
        return create(new EvaluationKey(name, eval, lecturer, about, structure, place));
    }

    public static QuestionCatalog create(String name, Evaluation2 eval, String lecturer, String about,
                                         StoredQuestionBlock structure, int place) {
        return create(new EvaluationKey(name, eval, lecturer, about, structure, place));
    }

    /**
     * Inserts the row through the factory, loads the new id through the cache, then has the course
     * reload its catalog list and dispatches a FinishVisitor so the change is finished.
     */
    public static QuestionCatalog create(EvaluationKey init) {
        QuestionCatalog result = loadFromDatabase(factory.insert(init));
        init.course.reloadCatalogs();

        DataChangeDispatcher.dispatch(FinishVisitor.getInstance());

        return result;
    }

    @Override
    final LazyLoadable[] getChildren() {
        return parts;
    }

    @Override
    final String getTableName() {
        return "fragenkatalog";
    }

    @Override
    final void releaseResult() {
        // Clearing the id is all that releasing does; the other key fields keep their values.
        data.id = null;
    }

    /**
     * Maps columns to key fields: name to title, evalid to course, beschreibung to lecturer, about
     * to code, topblockid to kind and place to sortOrder. The id is not set here.
     */
    @Override
    final void populate(ResultReader r) {
        log.debug("Init called");
        String name = r.getString("name");
        int evalId = r.getInt("evalid");
        String lecturer = r.getString("beschreibung");

        data.title = name;
        data.course = Evaluation2.findById(evalId);
        data.lecturer = lecturer;
        data.code = r.getString("about");

        int structureId = r.getInt("topblockid");
        data.kind = StoredQuestionBlock.findById(structureId);
        data.sortOrder = r.getInt("place");
    }

    /**
     * Binds all six placeholders, with the id last for the WHERE clause. Because getDescription
     * falls back to the name, column 2 gets an SQL NULL only when both lecturer and title are
     * null.
     */
    @Override
    final DbStatement createUpdate() {
        DbStatement stmt = database.getPreparedStatement(
            "UPDATE fragenkatalog SET name=?,beschreibung=?,about=?,topblockid=?,place=? WHERE id=?");
        stmt.setString(1, getName());

        String desc;
        if ((desc = getDescription()) == null) {
            stmt.setNull(2, Types.VARCHAR);
        } else {
            stmt.setString(2, desc);
        }

        String about;
        if ((about = getAbout()) == null) {
            stmt.setNull(3, Types.VARCHAR);
        } else {
            stmt.setString(3, about);
        }

        stmt.setInt(4, getStructure().getId().intValue());
        stmt.setInt(5, getPlace());
        stmt.setInt(6, getId().intValue());
        return stmt;
    }

    @Override
    public String toString() {
        // Checks the link table on every call, so each toString runs a query.
        if (!isLinked()) {
            return getName();
        }

        return Messages.getMessage("questioncatalog.linked", new Object[]{getName()});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof QuestionCatalog))
            return false;

        QuestionCatalog other = (QuestionCatalog) obj;

        if (!data.equals(other.data))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public final String getName() {
        ensureLoaded();
        return data.title;
    }

    public final void setName(String name) {
        ensureLoaded();
        data.title = name;
        markModified();
    }

    public final int getPlace() {
        ensureLoaded();
        return data.sortOrder;
    }

    public final void setPlace(int place) {
        ensureLoaded();
        data.sortOrder = place;
        markModified();
    }

    public final Integer getId() {
        ensureLoaded();
        return data.id;
    }

    public final Evaluation2 getEvalType() {
        ensureLoaded();
        return data.course;
    }

    /**
     * Returns the title whenever no separate description is stored.
     */
    public final String getDescription() {
        ensureLoaded();
        if (data.lecturer == null) {
            return data.title;
        }

        return data.lecturer;
    }

    public final void setDescription(String descr) {
        ensureLoaded();
        this.data.lecturer = descr;
        markModified();
    }

    public final String getAbout() {
        ensureLoaded();
        return data.code;
    }

    public final void setAbout(String text) {
        ensureLoaded();
        data.code = text;
        markModified();
    }

    public final void setTopBlock(StoredQuestionBlock block) {
        ensureLoaded();
        data.kind = block;
        markModified();
    }

    /**
     * Reads the catalog id from the named column of each row and resolves it through the cache,
     * consuming the reader to its end.
     */
    public static Vector loadAll(ResultReader r, String property) {
        Vector cat = new Vector();
        while (r.next()) {
            cat.add(forId(r.getInt(property)));
        }

        return cat;
    }

    /**
     * True when the catalog's evaluation belongs to the default subject.
     */
    public final boolean isDefault() {
        return getEvalType().getFaculty().equals(Subject.getDefault());
    }

    /**
     * isOpinion and isExam tell the published and unpublished global evaluations apart by
     * comparing them with the global evaluation of the catalog's own evaluation.
     */
    public final boolean isOpinion() {
        return GlobalEvaluation.publishedCatalog().equals(getEvalType().getGlobalEval());
    }

    public final boolean isExam() {
        return GlobalEvaluation.unpublishedCatalog().equals(getEvalType().getGlobalEval());
    }

    /**
     * Moves the catalog to its faculty's publication evaluation through setEvalType, which writes
     * the change at once.
     */
    public final void applyDefaultLayout() {
        setEvalType(getEvalType().getFaculty().getPublication());
    }

    public final void applyAltLayout() {
        setEvalType(getEvalType().getFaculty().getUnpublication());
    }

    /**
     * Returns null when no catalog uses the block and the first row's catalog when several do.
     */
    public static QuestionCatalog findByTopBlock(StoredQuestionBlock block) {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement("SELECT id FROM fragenkatalog WHERE topblockid=?");
            stmt.setInt(1, block.getId().intValue());
            ResultReader res = stmt.executeQuery();

            if (!res.next())
                return null;

            return forId(res.getInt("id"));
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Runs the checks in a fixed order on one transaction connection: stored references first,
     * then the catalog's faculty must be the open one, then the structure must be deletable. It
     * returns the first failure's message, or null when deletion may go ahead. A SQLException
     * gives a generic message and is passed along when the connection is returned.
     */
    public final String checkDeletable() {
        Connection conn = database.getTransactionConnection();
        SQLException error = null;
        try {
            String reason;

            reason = checkReferences(conn);
            if (reason != null)
                return reason;

            if (!getEvalType().getFaculty().equals(MainFrame.requireOpenFach()))
                return Messages.getMessage("questioncatalog.er.notdelete.notcurrentarea", new Object[0]);

            if (!getStructure().canDelete())
                return Messages.getMessage("questioncatalog.er.notdelete.oneelement", new Object[0]);

            return null;
        } catch (SQLException e) {
            log.error("while checking delete", e);
            error = e;
            return Messages.getMessage("questioncatalog.error", new Object[0]);
        } finally {
            database.returnTransactionConnection(conn, error);
        }
    }

    /**
     * Four probes, each a single-row lookup with the dialect's limit clause appended: assignment
     * to an event, use as an event type's default, raw vote data for events assigned directly, and
     * raw vote data for events whose type uses it as default. Both vote probes share one message.
     */
    public final String checkReferences(Connection conn) throws SQLException {
        String limitOneClause = Initializer.getDialect().getLimitOneClause();

        if (!hasNoReferencesOn(conn, new String[]{
            "SELECT fragenkatalog FROM vatokatalog WHERE fragenkatalog=? " + limitOneClause})) {
            return Messages.getMessage("questioncatalog.er.notdelete.assignedva", new Object[0]);
        }

        if (!hasNoReferencesOn(conn, new String[]{
            "SELECT fragenkatalog FROM defaultcatalog WHERE fragenkatalog=? " + limitOneClause})) {
            return Messages.getMessage("questioncatalog.er.notdelete.assignevatype", new Object[0]);
        }

        if (!hasNoReferencesOn(conn, new String[]{
            "SELECT id FROM rawdatavl WHERE veranstaltungid IN(SELECT veranstaltungid FROM vatokatalog WHERE fragenkatalog=?)" + limitOneClause})) {
            return Messages.getMessage("questioncatalog.er.notdelete.votes", new Object[0]);
        }

        if (!hasNoReferencesOn(conn, new String[]{
            "SELECT id FROM rawdatavl WHERE veranstaltungid IN (SELECT veranstaltung.id from veranstaltung, vatyp, defaultcatalog WHERE veranstaltung.typ=vatyp.id AND vatyp.id = defaultcatalog.vatyp AND defaultcatalog.fragenkatalog=?) " + limitOneClause})) {
            return Messages.getMessage("questioncatalog.er.notdelete.votes", new Object[0]);
        }

        return null;
    }

    @Override
    public final boolean canDelete() {
        return checkDeletable() == null;
    }

    public final boolean hasVotes() {
        return votes.isUsedInEvents();
    }

    public final boolean hasVotesAny() {
        return votes.isUsedInEvaluation();
    }

    @Override
    public final void delete() {
        store.run();
    }

    /**
     * Hands back the pending update produced by the delete transaction's record deletion on the
     * caller's connection.
     */
    public final PendingUpdate loadPermutations(Connection c) throws SQLException {
        return store.deleteRecords(c);
    }

    public final String getLabel() {
        return getName();
    }

    /**
     * Duplicates the catalog: builds a copy under the given key and saves it, then copies over
     * each report text that is set here. finish is called once per copied text, so with three
     * report keys of which two hold values, it runs twice.
     */
    @Override
    public final QuestionCatalog getValue(String key) {
        QuestionCatalog catalog = QuestionnaireSaver.saveCatalog(CatalogLoader.buildCatalog(this).copy(key));

        for (Iterator iterator = MetaKey.getReportKeys().iterator(); iterator.hasNext(); ) {
            MetaKey metaKey = (MetaKey) iterator.next();
            String id = metaKey.getKey();
            String val = texts.getValue(id);
            if (val != null) {
                catalog.texts.setValue(id, val);
                catalog.finish();
            }
        }

        return catalog;
    }

    private boolean isLinked() {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement("SELECT * FROM linkedcatalogs WHERE catalogid=?");
            stmt.setInt(1, getId().intValue());

            ResultReader res = stmt.executeQuery();
            return res.next();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * True when a link row ties this catalog to any evaluation other than eval.
     */
    public final boolean hasLinkedOtherEval(Evaluation2 eval) {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement("SELECT catalogid FROM linkedcatalogs WHERE catalogid=? AND evalid!=?");
            stmt.setInt(1, getId().intValue());
            stmt.setInt(2, eval.getId().intValue());

            ResultReader res = stmt.executeQuery();
            return res.next();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    public final boolean isAssignedTo(Evaluation2 eval) {
        return eval.containsCatalog(this);
    }

    @Override
    public final String getDisplayName() {
        // Gives a refusal message for linked catalogs and null for all others.
        if (isLinked()) {
            return Messages.getMessage("questioncatalog.er.cannotduplicatelinkedcats", new Object[0]);
        }

        return null;
    }

    /**
     * True if the catalog is the default of an event type in eval, or else if it is assigned to an
     * event in eval; the first match skips the second query. The first statement is returned
     * before the second is borrowed, and the finally block returns whichever is current.
     */
    public final boolean isInUse(Evaluation2 eval) {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement(
                "SELECT typ.id FROM vatyp typ, defaultcatalog dc WHERE dc.vatyp=typ.id AND dc.fragenkatalog=? AND typ.evalid=?");
            stmt.setInt(1, getId().intValue());
            stmt.setInt(2, eval.getId().intValue());

            if (stmt.executeQuery().next()) {
                return true;
            }

            database.returnPreparedStatement(stmt);

            stmt = database.getPreparedStatement(
                "SELECT v.id FROM veranstaltung v,vatokatalog vk WHERE v.id=vk.veranstaltungid AND vk.fragenkatalog=? AND v.evalid=?");
            stmt.setInt(1, getId().intValue());
            stmt.setInt(2, eval.getId().intValue());

            return (stmt.executeQuery()).next();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Writes the new evalid at once, then refreshes the catalog lists of both the previous and the
     * new evaluation. old is read before the update so the previous one is still known. The
     * in-memory course is switched only after both reloads.
     */
    public final void setEvalType(Evaluation2 eval) {
        DbStatement stmt = null;
        try {
            Evaluation2 old = getEvalType();
            stmt = database.getPreparedStatement("UPDATE fragenkatalog SET evalid=? WHERE id=?");
            stmt.setInt(1, eval.getId().intValue());
            stmt.setInt(2, getId().intValue());
            stmt.executeUpdate();

            begin();
            old.reloadCatalogs();
            eval.reloadCatalogs();
            data.course = eval;
            markModified();
            DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    /**
     * Counts the events in eval that have this catalog assigned; countVaTypes counts the event
     * types in eval that use it as default.
     */
    public final int countEvents(Evaluation2 eval) {
        DbStatement stmt = database.getPreparedStatement(
            "SELECT COUNT(*) FROM veranstaltung v,vatokatalog k WHERE v.id=k.veranstaltungid AND v.evalid=? AND k.fragenkatalog=?");
        stmt.setInt(1, eval.getId().intValue());
        stmt.setInt(2, getId().intValue());
        ResultReader res = stmt.executeQuery();
        res.next();
        int result = res.getInt(1);
        database.returnPreparedStatement(stmt);
        return result;
    }

    public final int countVaTypes(Evaluation2 eval) {
        DbStatement stmt = database.getPreparedStatement(
            "SELECT COUNT(*) FROM vatyp,defaultcatalog WHERE vatyp.id=defaultcatalog.vatyp AND vatyp.evalid=? AND defaultcatalog.fragenkatalog=?");
        stmt.setInt(1, eval.getId().intValue());
        stmt.setInt(2, getId().intValue());
        ResultReader res = stmt.executeQuery();
        res.next();
        int result = res.getInt(1);
        database.returnPreparedStatement(stmt);
        return result;
    }

    /**
     * The first failing rule wins: assigned to eval (message depends on installation mode), used
     * in events, printed, running online, and in Klaus mode the user's exam rights and then
     * existing permutations. Null means editable.
     */
    public final String checkEditable(Evaluation2 eval) {
        if (eval.containsCatalog(this)) {
            if (Initializer.isUnizensus())
                return Messages.getMessage("questioncatalog.er.cannoteditlinked", new Object[0]);

            return Messages.getMessage("questioncatalog.er.cannoteditusedforgenquests", new Object[0]);
        }

        if (votes.isUsedInEvents()) {
            return Messages.getMessage("questioncatalog.er.cannoteditvotes", new Object[0]);
        }

        if (printed.isAssigned()) {
            return Messages.getMessage("questioncatalog.er.cannoteditprinted", new Object[0]);
        }

        if (Evaluation.hasRunningCatalog(this)) {
            return Messages.getMessage("questioncatalog.er.cannoteditrunningandonline", new Object[0]);
        }

        if (Initializer.isKlaus()) {
            if (!KlausApplication.canUserChangeExam())
                return Messages.getMessage("klausfile.er.user.can.not.change.exam", new Object[0]);
            if (hasPermutations()) {
                return Messages.getMessage("questioncatalog.er.cannoteditpermutations", new Object[0]);
            }
        }

        return null;
    }

    public final boolean isPrinted() {
        return printed.isAssigned();
    }

    public final boolean hasPermutations() {
        return permutations.getNumPermutations() > 0;
    }

    /**
     * Delegates to the block model's addEntry with the given inclusion id and answer.
     */
    public final CacheEntry findBlock(int inclId, String answer) {
        return blocks.addEntry(inclId, answer);
    }

    /**
     * Delegates to the block model's removeEntry for the given entry.
     */
    public final void addBlock(CacheEntry block) {
        blocks.removeEntry(block);
    }

    public final int countBlocks() {
        return blocks.size();
    }

    public final CacheEntry getBlock(int index) {
        return blocks.getEntry(index);
    }

    public final CacheEntry getBlockById(Integer id) {
        return blocks.findEntryForPoints(id);
    }

    /**
     * refreshPrinted and refreshVotes reset the lazily loaded usage state so the next query reads
     * it again.
     */
    public final void refreshPrinted() {
        printed.reset();
    }

    public final void refreshVotes() {
        votes.reset();
    }

    public static void clearCache() {
        cache.clear();
    }

    public final String getText(MetaKey property) {
        return texts.getValue(property.getKey());
    }

    public final void setText(MetaKey property, String text) {
        texts.setValue(property.getKey(), text);
    }

    /**
     * Raw keys skip MetaKey and are used for the numbered permutation entries such as perm.N.
     */
    public final void setRawText(String key, String textValue) {
        texts.setValue(key, textValue);
    }

    public final String getRawText(String key) {
        return texts.getValue(key);
    }

    public final HashMap getTexts() {
        return texts.getFilteredValues();
    }

    public final int countPermutations() {
        return permutations.getNumPermutations();
    }

    /**
     * Takes a zero-based index and reads the comma-separated external ids under perm.N; index 0
     * reads perm.1.
     */
    public final String[] getPermutationIds(int permutationNumber) {
        // stored permutation keys are numbered from 1
        return Stuff.split(getRawText("perm." + (permutationNumber + 1)), ",");
    }

    /**
     * Each permutation N is stored as perm.N (joined first list), pnums.N (joined second list) and
     * pnam.N (name), with NUM_PERMUTATIONS holding the highest N. No stored count gives N = 1; a
     * stored "2" gives N = 3. The count is written last, after the three entries.
     */
    public final void addPermutation(ImportBundle bundle) {
        String propertyId;
        String num = getText(MetaKey.NUM_PERMUTATIONS);
        if (num == null) {
            propertyId = "1";
        } else {
            propertyId = "" + (Integer.parseInt(num) + 1);
        }

        String ids = PermutationBuilder.join(bundle.firstList);
        String first = PermutationBuilder.join(bundle.secondList);

        setRawText("perm." + propertyId, ids);
        setRawText("pnums." + propertyId, first);
        setRawText("pnam." + propertyId, bundle.name);
        setText(MetaKey.NUM_PERMUTATIONS, propertyId);
    }

    /**
     * Zero-based like getPermutationIds: index i reads pnam.(i+1).
     */
    public final String getPermutationName(int i) {
        return getRawText("pnam." + (i + 1));
    }

    public final void setPermutationName(int i, String namenValue) {
        setRawText("pnam." + i, namenValue);
    }

    /**
     * Indexes the structure's questions by external id, where a later duplicate id replaces an
     * earlier one. It then lists them in the stored permutation's order, and ids with no matching
     * question add null. Example: items A, B, C and stored ids "C,A" give [C, A].
     */
    public final ArrayList getOrderedBlocks(Integer permutationNo) {
        HashMap externalIdMap = new HashMap();
        for (int i = 0; i < getStructure().getItemCount(); i++) {
            Question question = getElement(i);
            externalIdMap.put(question.getExternalId(), question);
        }

        String[] externalIds = getPermutationIds(permutationNo.intValue());
        ArrayList blocks = new ArrayList(getStructure().getItemCount());
        for (int i = 0; i < externalIds.length; i++)
            blocks.add(externalIdMap.get(externalIds[i]));
        return blocks;
    }

    public final HashMap getPermutationMap(int permutationNo) {
        return buildPermutationMap(Integer.valueOf(permutationNo), getOrderedBlocks(Integer.valueOf(permutationNo)));
    }

    /**
     * Pairs the i-th block with the i-th permutation number, keyed by the block object. The number
     * array must be at least as long as the block list.
     */
    public final HashMap buildPermutationMap(Integer permutationNo, ArrayList blocks) {
        HashMap externalIdMap = new HashMap();
        String[] ids = permutations.getPermutationNumbers(permutationNo.intValue());
        for (int i = 0; i < blocks.size(); i++) {
            externalIdMap.put(blocks.get(i), ids[i]);
        }
        return externalIdMap;
    }

    public final String[] getPermutationIdsFor(int i) {
        return permutations.getPermutationNumbers(i);
    }

    /**
     * Runs as many passes as the count read at the start. Each pass re-reads the count, clears
     * perm, pnums and pnam for that number, lowers the stored count (dropping it when it was 1)
     * and calls finish. With a count of 2, the first pass clears the .2 entries and stores "1".
     */
    public final void removeLastPermutation() {
        int limit = countPermutations();
        for (int i = 0; i < limit; i++) {
            int num = countPermutations();
            setRawText("perm." + num, null);
            setRawText("pnums." + num, null);
            setRawText("pnam." + num, null);
            if (num == 1) {
                texts.setValue(MetaKey.NUM_PERMUTATIONS.getKey(), null);
            } else {
                setText(MetaKey.NUM_PERMUTATIONS, "" + (num - 1));
            }
            finish();
        }
    }

    public final StoredQuestionBlock getStructure() {
        ensureLoaded();
        return data.kind;
    }

    public final int countElements() {
        return getStructure().getItemCount();
    }

    public final Question getElement(int index) {
        return getStructure().getItemAt(index);
    }

    public final boolean containsElement(Question question) {
        return getStructure().containsItem(question);
    }

    public final int indexOfElement(Question question) {
        return getStructure().indexOfItem(question);
    }

    /**
     * Null means no alignment is stored on the catalog.
     */
    public final TextAlignment getAlignment() {
        String textValue = getText(MetaKey.QUESTION_ALIGNMENT_STRATEGY);
        if (textValue == null)
            return null;
        return TextAlignment.fromValue(textValue);
    }

    /**
     * Falls back to the faculty's paper alignment in the listed installation modes, and otherwise
     * to the user.paper.alignment preference.
     */
    public final TextAlignment getAlignmentOrDefault() {
        TextAlignment alignment = getAlignment();
        if (alignment == null) {
            if (Initializer.isUnizensus() || Initializer.isZensusCentral() || Initializer.isZiab() || Initializer.isQuestorPro()) {
                alignment = getEvalType().getFaculty().getPaperAlignment();
            } else {
                alignment = TextAlignment.fromValue(AppPreferences.getProperty("user.paper.alignment"));
            }
        }

        return alignment;
    }

    public final void setAlignment(TextAlignment alignment) {
        setText(MetaKey.QUESTION_ALIGNMENT_STRATEGY, alignment == null ? null : alignment.getValue());
    }

    public final String getMultipleSelectText() {
        return getText(MetaKey.MULTIPLE_SELECT_POSSIBLE_TEXT);
    }

    public final void setMultipleSelectText(String text) {
        setText(MetaKey.MULTIPLE_SELECT_POSSIBLE_TEXT, text);
    }

    /**
     * Each ...OrDefault getter returns the stored text, or the matching AbstractPaperCreator
     * constant when none is stored; an empty stored string is kept as it is.
     */
    public final String getMultipleSelectTextOrDefault() {
        String multipleSelectText;
        if ((multipleSelectText = getText(MetaKey.MULTIPLE_SELECT_POSSIBLE_TEXT)) == null)
            multipleSelectText = AbstractPaperCreator.multipleSelectionPossible;
        return multipleSelectText;
    }

    public final String getNumberQuestionText() {
        return getText(MetaKey.NUMBER_QUESTION_TEXT);
    }

    public final void setNumberQuestionText(String text) {
        setText(MetaKey.NUMBER_QUESTION_TEXT, text);
    }

    public final void setNumberRecoTextWithFormat(String text) {
        setText(MetaKey.NUMBER_RECO_QUESTION_TEXT_W_FORMAT, text);
    }

    public final void setNumberRecoTextWithoutFormat(String text) {
        setText(MetaKey.NUMBER_RECO_QUESTION_TEXT_WO_FORMAT, text);
    }

    /**
     * Unset number question text falls back to the markNumber constant.
     */
    public final String getNumberQuestionTextOrDefault() {
        String numberQuestionText;
        if ((numberQuestionText = getText(MetaKey.NUMBER_QUESTION_TEXT)) == null)
            numberQuestionText = AbstractPaperCreator.markNumber;
        return numberQuestionText;
    }

    /**
     * The with-format and without-format recognition texts each have their own key and their own
     * constant default.
     */
    public final String getNumberRecoTextWithFormat() {
        String numberQuestionText;
        if ((numberQuestionText = getText(MetaKey.NUMBER_RECO_QUESTION_TEXT_W_FORMAT)) == null)
            numberQuestionText = AbstractPaperCreator.markNumberWithFormat;
        return numberQuestionText;
    }

    public final String getNumberRecoTextWithoutFormat() {
        String numberQuestionText;
        if ((numberQuestionText = getText(MetaKey.NUMBER_RECO_QUESTION_TEXT_WO_FORMAT)) == null)
            numberQuestionText = AbstractPaperCreator.markNumberWithoutFormat;
        return numberQuestionText;
    }

    public final String getTutorText() {
        return getText(MetaKey.TUTOR_TEXT);
    }

    public final void setTutorText(String text) {
        setText(MetaKey.TUTOR_TEXT, text);
    }

    /**
     * Tutor and lecturer choice texts follow the same pattern, each with its own constant.
     */
    public final String getTutorTextOrDefault() {
        String tutorText = getText(MetaKey.TUTOR_TEXT);
        if (tutorText == null)
            tutorText = AbstractPaperCreator.tutor;
        return tutorText;
    }

    public final String getChooseTutorText() {
        return getText(MetaKey.CHOOSE_TUTOR_TEXT);
    }

    public final void setChooseTutorText(String text) {
        setText(MetaKey.CHOOSE_TUTOR_TEXT, text);
    }

    public final String getChooseTutorTextOrDefault() {
        String chooseTutorText = getText(MetaKey.CHOOSE_TUTOR_TEXT);
        if (chooseTutorText == null)
            chooseTutorText = AbstractPaperCreator.chooseTutor;
        return chooseTutorText;
    }

    public final String getChooseLecturerText() {
        return getText(MetaKey.CHOOSE_LECTURER_TEXT);
    }

    public final void setChooseLecturerText(String text) {
        setText(MetaKey.CHOOSE_LECTURER_TEXT, text);
    }

    public final String getChooseLecturerTextOrDefault() {
        String chooseLecturerText = getText(MetaKey.CHOOSE_LECTURER_TEXT);
        if (chooseLecturerText == null)
            chooseLecturerText = AbstractPaperCreator.chooseLecturer;
        return chooseLecturerText;
    }

    public final String getPageCountText() {
        return getText(MetaKey.PAGE_COUNT_TEXT);
    }

    public final void setPageCountText(String text) {
        setText(MetaKey.PAGE_COUNT_TEXT, text);
    }

    /**
     * Unset page count text falls back to the page number template constant.
     */
    public final String getPageCountTextOrDefault() {
        String text = getText(MetaKey.PAGE_COUNT_TEXT);
        if (text == null)
            text = AbstractPaperCreator.pageNumberTemplate;
        return text;
    }

    public final String getFreetextAnswersPublicText() {
        return getText(MetaKey.FREETEXT_ANSWERS_PUBLIC_TEXT);
    }

    public final String getFreetextMarksInstructionText() {
        return getText(MetaKey.FREETEXT_MARKS_INSTRUCTION_TEXT);
    }

    public final void setFreetextAnswersPublicText(String text) {
        setText(MetaKey.FREETEXT_ANSWERS_PUBLIC_TEXT, text);
    }

    public final void setFreetextMarksInstructionText(String text) {
        setText(MetaKey.FREETEXT_MARKS_INSTRUCTION_TEXT, text);
    }

    public final String getFreetextAnswersPublicTextOrDefault() {
        String text = getText(MetaKey.FREETEXT_ANSWERS_PUBLIC_TEXT);
        if (text == null)
            text = AbstractPaperCreator.answersPublic;
        return text;
    }

    /**
     * Null when no layout is stored; otherwise the stored value is parsed with fromValue.
     */
    public final NumberQuestionLayout getNumberQuestionLayout() {
        String rawValue = getText(MetaKey.NUMBER_QUESTION_LAYOUT);

        if (rawValue == null)
            return null;
        return NumberQuestionLayout.fromValue(rawValue);
    }

    public final String getFreetextMarksInstructionTextOrDefault() {
        String text = getText(MetaKey.FREETEXT_MARKS_INSTRUCTION_TEXT);
        if (text == null)
            text = AbstractPaperCreator.freeTextMarksInstruction;
        return text;
    }

    public final String getQuestionnaireTitleText() {
        return getText(MetaKey.QUESTIONNAIRE_TITLE_TEXT);
    }

    public final void setQuestionnaireTitleText(String text) {
        setText(MetaKey.QUESTIONNAIRE_TITLE_TEXT, text);
    }

    /**
     * Gathers the catalogs of every evaluation listed under the published global evaluation with a
     * null subject and sorts them with the shared comparator. A catalog found in several
     * evaluations appears once for each.
     */
    public static List collectAllCatalogs() {
        List catalogs = new ArrayList();
        Vector evaluations = GlobalEvaluation.publishedCatalog().listEvaluationsForSubject(null);
        if (!evaluations.isEmpty()) {
            for (Iterator it = evaluations.iterator(); it.hasNext(); ) {
                catalogs.addAll(((Evaluation2) it.next()).getCatalogs());
            }
        }

        Collections.sort(catalogs, comparator);
        return catalogs;
    }

    /**
     * Counts the evaluations from findAllFiltered whose assigned catalogs contain this one,
     * matched through equals on the key; countArchivedExams does the same over findAllRelevant.
     */
    public final int countRunningExams() {
        int result = 0;
        List evaluations = Evaluation.findAllFiltered();
        for (Iterator iterator = evaluations.iterator(); iterator.hasNext(); ) {
            Evaluation eval = (Evaluation) iterator.next();
            if (eval.getAssignedCatalogs().contains(this)) {
                ++result;
            }
        }
        return result;
    }

    public final int countArchivedExams() {
        int result = 0;
        List evaluations = Evaluation.findAllRelevant();
        for (Iterator iterator = evaluations.iterator(); iterator.hasNext(); ) {
            Evaluation eval = (Evaluation) iterator.next();
            if (eval.getAssignedCatalogs().contains(this)) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Returns the raw id field directly, without calling ensureLoaded.
     */
    @Override
    public final Object createMainPanel() {
        QuestionCatalog catalog = this;
        return catalog.data.id;
    }

    /**
     * Orders by place in the open evaluation, using the catalog's own place when the evaluation
     * has none for it. Example: places 3 and 5 give -2, so this one sorts first. A null argument
     * throws at once, since casting null would not.
     */
    @Override
    public int compareTo(Object obj) {
        QuestionCatalog other = (QuestionCatalog) obj;
        QuestionCatalog self = this;
        if (other == null) {
            throw new NullPointerException();
        } else {
            Evaluation2 eval = MainFrame.requireOpenEvaluation();
            Integer selfCatalogPlace = eval.getCatalogPlace(self);
            int self_place = selfCatalogPlace != null ? selfCatalogPlace.intValue() : self.getPlace();
            Integer otherCatalogPlace = eval.getCatalogPlace(other);
            int other_place = otherCatalogPlace != null ? otherCatalogPlace.intValue() : other.getPlace();
            return self_place - other_place;
        }
    }
}
