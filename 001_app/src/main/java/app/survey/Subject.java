/*
 * Represents one row of the fach table, holding an id, a name and an archived flag, as a lazily
 * loaded DatabaseObject. getById resolves ids through a shared ValueSource built over
 * SubjectRepository; populate fills the SortKey data, and createUpdate writes the name and flag
 * back. The static finders select ids and resolve each one through getById, always skipping id 1,
 * which getDefault returns. The remaining methods derive related data from other tables:
 * publication evaluations, users with access, the running-evaluation count, groupings and report
 * entries for evaluations in a date range. Deletion is routed through a DeleteTransaction wrapping
 * a SubjectDeleter.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Subject extends DatabaseObject implements Comparable, Deletable {
    static final Logger log = Logger.getLogger(Subject.class);
    
    /**
     * Fetched once when the class loads. Every method borrows a statement from it and gives the
     * statement back with returnPreparedStatement in a finally block.
     */
    static ConnectionPool db = Initializer.getDataModel();
    
    private static AbstractEntityDao cache = new SubjectRepository();
    private static ValueSource instances = ViewFactory.create(cache);
    
    /**
     * number holds the id, label the name and flag the archived state. equals, hashCode and
     * compareTo all work on this object.
     */
    SortKey data = new SortKey();
    
    private DeleteTransaction deleteableChange = new DeleteTransaction(new SubjectDeleter(this));
    
    /**
     * Id 1 is the default subject, which getAll and getByArchived leave out.
     */
    public static Subject getDefault() {
        return getById(1);
    }
    
    Subject() {
    }
    
    public static Subject getById(int id) {
        return loadFromDatabase(new Integer(id));
    }
    
    public static Subject loadFromDatabase(Integer id) {
        return (Subject) instances.lookup(id);
    }
    
    /**
     * Legt ein neues Fach mit den Standardvorlagen der E-Mails an und liefert es.
     */
    public static Subject create(String subjectName) {
        // A new subject is inserted with archived set to FALSE. The change is dispatched before
        // the mail templates are created, and the subject is then looked up again by the returned
        // id.
        int id = cache.insert(new SortKey(subjectName, Boolean.FALSE));
        DataChangeDispatcher.dispatch(new SubjectsChangedVisitor());
        // Every subject starts with the default mail templates.
        MailTemplate.createMissing(getById(id));
        return getById(id);
    }
    
    /**
     * Lade alle F&auml;cher au&szlig;er dem Fach mit der Id 1.
     */
    public static Vector getAll() {
        // Id 1 is bound as the excluded id, and results are ordered by name; each row costs one
        // getById lookup.
        DbStatement ps = db.getPreparedStatement("SELECT id FROM fach WHERE id != ? ORDER BY name");
        try {
            ps.setInt(1, 1);
            ResultReader rs = ps.executeQuery();
            Vector v = new Vector();
            while (rs.next()) {
                v.add(getById(rs.getInt("id")));
            }
            return v;
        } finally {
            db.returnPreparedStatement(ps);
        }
    }
    
    public static Vector getByArchived(boolean archived) {
        DbStatement ps = db.getPreparedStatement("SELECT id FROM fach WHERE id != ? AND archived=? ORDER BY name");
        try {
            ps.setInt(1, 1);
            // The flag is stored as an integer: true binds 1 and false binds 0.
            ps.setInt(2, archived ? 1 : 0);
            ResultReader rs = ps.executeQuery();
            Vector v = new Vector();
            while (rs.next()) {
                v.add(getById(rs.getInt("id")));
            }
            return v;
        } finally {
            db.returnPreparedStatement(ps);
        }
    }
    
    @Override
    final String getTableName() {
        return "fach";
    }
    
    @Override
    final void releaseResult() {
        // Only the id is cleared; label and flag keep their last values.
        data.number = null;
    }
    
    @Override
    final void populate(ResultReader rs) {
        String name = rs.getString("name");
        // Only the value 1 counts as archived; any other integer reads as not archived.
        boolean archived = rs.getInt("archived") == 1;
        
        data.label = name;
        data.flag = archived;
    }
    
    @Override
    final DbStatement createUpdate() {
        // The id is bound last for the WHERE clause. getData and getArchived call ensureLoaded
        // first, and the statement is returned without being executed.
        DbStatement ps = db.getPreparedStatement("UPDATE fach SET name=?, archived=? WHERE id=?");
        ps.setString(1, getData().label);
        ps.setInt(2, getArchived().booleanValue() ? 1 : 0);
        ps.setInt(3, getId().intValue());
        return ps;
    }
    
    public final Boolean getArchived() {
        ensureLoaded();
        return this.data.flag;
    }
    
    public final void unarchive() {
        ensureLoaded();
        // Clears the flag, then marks the object modified and calls finish. The change event is
        // dispatched only after finish.
        data.flag = Boolean.FALSE;
        markModified();
        finish();
        DataChangeDispatcher.dispatch(new SubjectsChangedVisitor());
    }
    
    public final String getDisplayName() {
        ensureLoaded();
        String rc = data.label;
        // For example, an archived subject named Physik is shown as Physik (archiviert).
        if (this.getArchived().booleanValue()) {
            rc = rc + " (archiviert)";
        }
        return rc;
    }
    
    /** The stored name, without the archive suffix of getDisplayName. */
    public final String getName() {
        ensureLoaded();
        return data.label;
    }

    public final void setName(String newName) {
        ensureLoaded();
        data.label = newName;
        // Unlike unarchive, this neither calls finish nor dispatches a change event.
        markModified();
    }
    
    public final Integer getId() {
        ensureLoaded();
        return data.number;
    }
    
    public final SortKey getData() {
        ensureLoaded();
        return data;
    }
    
    /**
     * Reads the result to its end and turns each value of the given column into a Subject through
     * getById.
     */
    static Vector listFromColumn(ResultReader rs, String columnName) {
        Vector subjects = new Vector();
        while (rs.next()) {
            subjects.add(getById(rs.getInt(columnName)));
        }
        return subjects;
    }
    
    @Override
    public String toString() {
        return getDisplayName();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subject)) {
            return false;
        }
        final Subject s = (Subject) obj;
        // Two subjects are equal when their SortKey values are equal, so equality follows
        // SortKey.equals rather than identity. hashCode uses the same object to stay consistent.
        if (data != null ? !data.equals(s.data) : s.data != null) {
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
    
    public final Evaluation2 getPublication() {
        return getOrCreateEval(GlobalEvaluation.publishedCatalog(), "pub ");
    }
    
    public final Evaluation2 getUnpublication() {
        return getOrCreateEval(GlobalEvaluation.unpublishedCatalog(), "unpub ");
    }
    
    /**
     * Finding more than one matching evaluation logs a fatal message and returns null. Finding
     * none creates one named from the prefix plus the display name, cut to 60 characters. For an
     * archived subject the name therefore includes the archived suffix, if it fits within the
     * limit.
     */
    private Evaluation2 getOrCreateEval(GlobalEvaluation catalog, String namePrefix) {
        Vector allPublicationEvals = catalog.listEvaluationsForSubject(this);
        if (allPublicationEvals.size() > 1) {
            log.fatal("mehr als eine publish-Eval! Fach: " + getDisplayName());
            return null;
        }
        Evaluation2 unpub;
        if (allPublicationEvals.isEmpty()) {
            String evalName = namePrefix + this.getDisplayName();
            if (evalName.length() > 60) {
                evalName = evalName.substring(0, 60);
            }
            
            unpub = Evaluation2.create(evalName, this, catalog);
        } else {
            unpub = (Evaluation2) allPublicationEvals.firstElement();
        }
        return unpub;
    }
    
    @Override
    public final boolean canDelete() {
        // Both canDelete and delete go through the same DeleteTransaction created with this
        // subject.
        return deleteableChange.tryDelete();
    }
    
    @Override
    public final void delete() {
        deleteableChange.run();
    }
    
    public final User getResults() {
        // Returns the owner of the lock that LockManager holds on this subject.
        return LockManager.getInstance().getLockOwner(this);
    }
    
    public final Vector getUsersWithAccess() {
        DbStatement ps = null;
        Vector users = new Vector();
        try {
            // Joins benutzer with access on this subject's id; each id is then turned into a User
            // through User.findById.
            ps = db.getPreparedStatement("SELECT benutzer.id FROM benutzer, access "
            + "WHERE access.fachid=? AND benutzer.id = access.benutzerid");
            ps.setInt(1, this.getId().intValue());
            ResultReader rs = ps.executeQuery();
            while (rs.next()) {
                User user = User.findById(rs.getInt("id"));
                users.add(user);
            }
        } finally {
            db.returnPreparedStatement(ps);
        }
        return users;
    }
    
    public final int getCount() {
        // Returns the lock client id that LockManager holds for this subject.
        return LockManager.getInstance().getLockClientId(this);
    }
    
    /**
     * liefert Anzahl laufender Evaluationen.
     */
    public final int countRunningEvaluations() {
        DbStatement ps = null;
        try {
            // Counts evaluations of this subject with laeuft set to 1, and returns 0 if no row
            // comes back.
            ps = db.getPreparedStatement("SELECT COUNT(*) FROM evaluation WHERE laeuft=1 AND fachid = ?");
            ps.setInt(1, this.getId().intValue());
            ResultReader rs = ps.executeQuery();
            int count = 0;
            if (rs.next()) {
                count = rs.getInt(1);
            }
            return count;
        } finally {
            db.returnPreparedStatement(ps);
        }
    }
    
    public final List getGroupings() {
        return loadGroupings(false);
    }
    
    private List loadGroupings(boolean archives) {
        List groups = new ArrayList();
        // Collects the distinct groupings of this subject's non-archived evaluations. The query
        // already excludes NULL groupings, and the loop drops blank ones, so a grouping of only
        // spaces is skipped.
        String query = "SELECT DISTINCT grouping FROM evaluation WHERE grouping IS NOT NULL ";
        query += "AND archived=0";
        query += " AND fachid = ?";
        DbStatement ps = null;
        try {
            ps = db.getPreparedStatement(query);
            ps.setInt(1, this.getId().intValue());
            ResultReader rs = ps.executeQuery();
            while (rs.next()) {
                String group = rs.getString(1);
                if (group.trim().length() != 0) {
                    groups.add(group);
                }
            }
        } finally {
            db.returnPreparedStatement(ps);
        }
        return groups;
    }
    
    /**
     * Builds one ReportRowKey per (evaluation, person) pair. The HashSet relies on the equals and
     * hashCode of ReportRowKey, so a tutor returned by both getAllLecturers and
     * getTutorVector for the same evaluation appears only once.
     */
    public final List collectEntriesSorted(String groupName, Date startDate, Date endDate, boolean includeTutors) {
        // Sorting relies on the natural ordering of ReportRowKey.
        List evalIds = getEvaluationsInRange(groupName, startDate, endDate);
        
        //NOTE: use hashset as intermediate container so no value occurs twice	
        Set resultSet = new HashSet();

        //get all person (teacher/tutors) for all evaluations within the given groupname
        Iterator iterator = evalIds.iterator();
        while (iterator.hasNext()) {
            Evaluation eval = (Evaluation) iterator.next();
            Iterator lecAndTutIter = eval.getAllLecturers().iterator();
            while (lecAndTutIter.hasNext()) {
                Person person = (Person) lecAndTutIter.next();
                ReportRowKey reportRowKey = new ReportRowKey(eval, person);
                resultSet.add(reportRowKey);
            }
            if (includeTutors) {
                Vector tutors = eval.getTutorVector();
                Iterator tutorIterator = tutors.iterator();
                while (tutorIterator.hasNext()) {
                    Person tutor = (Person) tutorIterator.next();
                    ReportRowKey tutorReportRowKey = new ReportRowKey(eval, tutor);
                    resultSet.add(tutorReportRowKey);
                }
            }
        }
        
        List resultList = new ArrayList(resultSet);
        Collections.sort(resultList);
        
        return resultList;
    }
    
    /**
     * Same collection as collectEntriesSorted, except that the Person objects themselves go into
     * the set, so a person teaching in several evaluations appears once. The result is sorted by
     * the natural ordering of Person.
     */
    public final List collectEntries(String groupName, Date startDate, Date endDate, boolean includeTutors) {
        List evalIds = getEvaluationsInRange(groupName, startDate, endDate);
        
        //NOTE: use hashset as intermediate container so no value occurs twice	
        Set resultSet = new HashSet();

        //get all person (teacher/tutors) for all evaluations within the given groupname
        Iterator iterator = evalIds.iterator();
        while (iterator.hasNext()) {
            Evaluation eval = (Evaluation) iterator.next();
            resultSet.addAll(eval.getAllLecturers());
            if (includeTutors) {
                resultSet.addAll(eval.getTutorVector());
            }
        }
        
        List resultList = new ArrayList(resultSet);
        Collections.sort(resultList);
        
        return resultList;
    }
    
    /**
     * A null startDate throws at once, while a null endDate is replaced with the time from
     * Stuff.getFutureCalendar(5).
     */
    private List getEvaluationsInRange(String groupName, Date startDate, Date endDate) {
        if (startDate == null) {
            throw new NullPointerException("startDate must not be null.");
        }
        if (endDate == null) {
            //deliver a big/everything result then
            endDate = Stuff.getFutureCalendar(5).getTime();
        }
        List evalIds = new ArrayList();
        Subject subject = this;
        List groups = subject.loadGroupings(false);
        // A grouping that is null, unknown or found only on archived evaluations returns an empty
        // list without searching evaluations.
        if (!groups.contains(groupName)) {
            return evalIds;
        }
        // Each Evaluation2 found is expanded through Evaluation.findIdsByEvaluation, and both
        // callers cast the resulting elements to Evaluation.
        Vector evals = Evaluation2.findByGrouping(this, groupName, startDate, endDate);
        Iterator iterator = evals.iterator();
        while (iterator.hasNext()) {
            Evaluation2 group = (Evaluation2) iterator.next();
            evalIds.addAll(Evaluation.findIdsByEvaluation(group));
        }
        return evalIds;
    }
    
    public final TextAlignment getPaperAlignment() {
        // With no stored paperAlignmentStrategy property for this subject, the alignment defaults
        // to JUSTIFIED.
        if (DefaultProperty.existsForOwner("paperAlignmentStrategy", this)) {
            DefaultProperty dfa = DefaultProperty.getProperty("paperAlignmentStrategy", this);
            String val = dfa.getValue();
            return TextAlignment.fromValue(val);
        } else {
            return TextAlignment.JUSTIFIED;
        }
    }
    
    public final void setPaperAlignment(TextAlignment alignment) {
        String key = "paperAlignmentStrategy";
        if (DefaultProperty.existsForOwner(key, this)) {
            DefaultProperty dfa = DefaultProperty.getProperty(key, this);
            // Passing null removes the stored property, so getPaperAlignment falls back to
            // JUSTIFIED; otherwise the value is updated and saved with finish.
            if (alignment != null) {
                dfa.setValue(alignment.getValue());
                dfa.finish();
            } else {
                dfa.delete();
            }
        } else {
            DefaultProperty.create(key, this, alignment.getValue());
        }
    }
    
    @Override
    public final Object createMainPanel() {
        // Returns the id held in data without calling ensureLoaded, so after releaseResult it
        // returns null.
        return data.number;
    }
    
    /**
     * Strategie: vergleiche nach dem Label.
     */
    @Override
    public int compareTo(Object other) {
        // A non-Subject argument raises ClassCastException; getData loads both sides before their
        // labels are compared.
        Subject otherSubject = (Subject) other;
        return getData().compareByLabel(otherSubject.getData());
    }
}
