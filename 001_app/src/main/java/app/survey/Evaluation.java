/*
 * Maps one row of the veranstaltung table to a lazily loaded object whose column values live in an
 * ExamData holder, plus a set of child stores for tutors, extra lecturers, catalogs, ratings,
 * scans, print dates and key/value properties. Static finders run SQL through prepared statements
 * borrowed from the shared pool database2, always handing them back in a finally block, and turn
 * each returned id into an instance through byId and the shared cache. Getters call ensureLoaded
 * before reading data, setters change data and call markModified, and createUpdate writes every
 * column back in one UPDATE. Further methods derive run status and response rates, move ratings
 * between persons, copy an event, and manage links to other evaluations through the linkedvas
 * table.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Instances are obtained through byId or loadFromDatabase, which go through the shared cache,
 * while create and createAndSave insert a new row first. The constructor is package-private.
 */
public class Evaluation extends DatabaseObject implements Comparable, ValueProvider, Deletable {
 static final Logger logger = Logger.getLogger(Evaluation.class);
 /**
  * Set once when the class loads. It is the only pool that the static finders and the instance
  * methods below use.
  */
 static ConnectionPool database2 = Initializer.getDataModel();

 /**
  * Filled by populate. Getters read it only after ensureLoaded, and getValue copies its fields
  * into a new ExamData. equals and hashCode compare this holder alone.
  */
 ExamData data = new ExamData();

 /**
  * Each child store gets this instance and keeps one aspect of the event. All of them are listed
  * in subManagers, so getChildren exposes them.
  */
 private TutorAssignmentModel tutorAssignments = new TutorAssignmentModel(this);
 private LecturerAssignments lecturerAssignments = new LecturerAssignments(this);
 private QuestionCatalogStore catalogStore = new QuestionCatalogStore(this);
 private CourseAnswerStats ratings = new CourseAnswerStats(this);
 private LatestRawDataId latestRawDataId = new LatestRawDataId(this);
 private QuestionnaireInfo questionnaireInfo = new QuestionnaireInfo(this);
 private ScanStore scanStore = new ScanStore(this);
 private ParticipantPrintDates printDates = new ParticipantPrintDates(this);
 private ValueStore properties;
 {
  // Field initializers and this block run in textual order, so properties is already set when
  // subManagers is built below. If this assignment moved after that array, the array would hold
  // null in that slot.
  properties = new ValueStore(this, "vaatt");
 }
 /**
  * getChildren returns this same array. Any new child store has to be declared above this line and
  * added here.
  */
 private LazyLoadable subManagers[] =
  { tutorAssignments, lecturerAssignments, catalogStore, ratings, latestRawDataId, questionnaireInfo, scanStore, properties, printDates };

 /**
  * Boxes the int and defers to loadFromDatabase, so every finder resolves ids through the same
  * cache.
  */
 public static Evaluation byId(int id) {
  return Evaluation.loadFromDatabase(new Integer(id));
 }

 public static Evaluation loadFromDatabase(Integer key) {
  return (Evaluation) cache.lookup(key);
 }

 /**
  * Inserts the row through sessionSource, loads it back through the cache, reloads the questions
  * of the parent evaluation and dispatches CoursesChangedVisitor. create does the same insert but
  * dispatches SaveVisitor and skips the question reload.
  */
 public static Evaluation createAndSave(ExamData data) {
  Evaluation result = Evaluation.loadFromDatabase(sessionSource.insert(data));
  result.getEvaluation().reloadQuestions();
  DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
  return result;
 }

 public static Evaluation create(ExamData data) {
  Evaluation result = Evaluation.loadFromDatabase(sessionSource.insert(data));
  DataChangeDispatcher.dispatch(SaveVisitor.getInstance());
  return result;
 }

 Evaluation() {
 }

 /**
  * A null, expired or locked token yields a new empty Vector. Otherwise the token's own list of
  * using events is returned.
  */
 public static Vector toVector(AccessToken token) {
  if(token == null || token.isExpired() || token.isLocked())
   return new Vector();
  return token.getUsingEvents();
 }

 /**
  * Reads every row of the id column in query order and resolves each through byId. Duplicates are
  * kept, and an empty result gives an empty list.
  */
 private static List load(ResultReader set) {
  List result = new ArrayList();
  while(set.next()) {
   result.add(byId(set.getInt("id")));
  }
  return result;
 }

 /**
  * category.reihenfolge is always the first sort key. BY_KVVID then sorts by kvvid, BY_DOZENT by
  * the lecturer's name, and any other key by the event name. The BY_DOZENT join drops events whose
  * dozentId matches no person row.
  */
 public static List findIdsByOrder(Evaluation2 ev, EventSortOrder key) {
  DbStatement wrapped = null;
  try {
   if(key == EventSortOrder.BY_KVVID) {
    wrapped = database2.getPreparedStatement(
     "SELECT veranstaltung.id FROM veranstaltung, category " +
      " WHERE veranstaltung.evalid=? AND veranstaltung.categoryid=category.id order by category.reihenfolge, kvvid");
   } else if(key == EventSortOrder.BY_DOZENT) {
    wrapped = database2.getPreparedStatement(
     "SELECT v.id from veranstaltung v, person p, category cat WHERE v.evalid=? AND v.categoryid=cat.id AND v.dozentId = p.id order by cat.reihenfolge,p.name");
   } else {
    wrapped = database2.getPreparedStatement(
     "SELECT v.id FROM veranstaltung v, category cat WHERE v.evalid=? AND v.categoryid=cat.id ORDER BY cat.reihenfolge, v.name");
   }
   wrapped.setInt(1, ev.getId().intValue());
   // load consumes the whole result before the finally block hands the statement back, so the list
   // is complete when the statement is released.
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 public static List findIdsByEvaluation(Evaluation2 ev) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE evalid=? order by name");
   wrapped.setInt(1, ev.getId().intValue());
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Combines two queries, one for events where the person is the main lecturer (dozentid) and one
  * for events where they are listed in istdozent. Main-lecturer events come first, and an event
  * matching both queries appears twice.
  */
 public static List findIdsByLecturer(Evaluation2 ev, Person dozent) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE evalid=? AND dozentid=?");
   wrapped.setInt(1, ev.getId().intValue());
   wrapped.setInt(2, dozent.getId().intValue());
   List v1 = load(wrapped.executeQuery());
   // The first statement goes back to the pool here because the variable is reused. The finally
   // block only returns the second one.
   database2.returnPreparedStatement(wrapped);
   wrapped =
    database2.getPreparedStatement(
     "SELECT v.id as id FROM veranstaltung v, istdozent i " +
      "WHERE i.personid=? AND v.evalid=? AND i.veranstaltungid=v.id");
   wrapped.setInt(1, dozent.getId().intValue());
   wrapped.setInt(2, ev.getId().intValue());
   Vector v2 = readListByColumn(wrapped.executeQuery(), "id");
   v1.addAll(v2);
   return v1;
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 public static List findIdsByFreeField(Evaluation2 ev, int field, String value) {
  // The range check runs before the field number is concatenated into the SQL, so only the columns
  // free1, free2 and free3 can ever be named. The value itself is bound as a parameter.
  if((field < 1) || (field > 3)) {
   throw new IllegalArgumentException("unknown free " + field);
  }
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE evalid=? AND free" + field + "=?");
   wrapped.setInt(1, ev.getId().intValue());
   wrapped.setString(2, value);
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }
 /**
  * Finds events of other evaluations that link into ev with confirmed=1, ordered by their own
  * evalid and then by name.
  */
 public static List findIdsByLinkedConfirmed(Evaluation2 ev){
  DbStatement wrapped = null;
  try{
   wrapped = database2.getPreparedStatement(
    "SELECT id FROM veranstaltung, linkedvas" +
     " WHERE  linkedvas.evaluationid=? AND linkedvas.veranstaltungid=veranstaltung.id" +
     " AND linkedvas.confirmed=1 order by veranstaltung.evalid,veranstaltung.name");
   wrapped.setInt(1,ev.getId().intValue());
   return load(wrapped.executeQuery());
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Works in the opposite direction from findIdsByLinkedPending. It takes events that belong to ev
  * and have an unconfirmed link to some other evaluation, and pairs each event with that target
  * evaluation.
  */
 public static Vector findLinkedPairs(Evaluation2 ev){
  DbStatement wrapped = null;
  try{
   wrapped = database2.getPreparedStatement(
    "SELECT veranstaltung.id AS vlid, linkedvas.evaluationid as evalid FROM veranstaltung, linkedvas WHERE linkedvas.veranstaltungid=veranstaltung.id " +
     "AND veranstaltung.evalid=? AND linkedvas.confirmed=0 order by veranstaltung.name");
   wrapped.setInt(1,ev.getId().intValue());
   ResultReader set = wrapped.executeQuery();
   Vector result = new Vector();
   while (set.next()){
    int veId = set.getInt("vlid");
    int evId = set.getInt("evalid");
    Evaluation ve = Evaluation.byId(veId);
    Evaluation2 ev2 = Evaluation2.findById(evId);
    result.add(new EvaluationEntry(ve,ev2));
   }
   return result;
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Finds events whose unconfirmed links point at ev. These are the candidates that confirmLink
  * would accept.
  */
 public static List findIdsByLinkedPending(Evaluation2 ev){
  DbStatement wrapped = null;
  try{
   wrapped = database2.getPreparedStatement(
    "SELECT id FROM veranstaltung, linkedvas WHERE linkedvas.evaluationid=? " +
     "AND linkedvas.veranstaltungid=veranstaltung.id AND linkedvas.confirmed=0 " +
    "order by name");
   wrapped.setInt(1, ev.getId().intValue());
   return load(wrapped.executeQuery());
  }
  finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Checks for the row directly and bypasses the cache. It is true as soon as one row exists.
  */
 public static boolean existsById(Integer id) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE id=?");
   wrapped.setInt(1, id.intValue());
   ResultReader set = wrapped.executeQuery();
   return set.next();
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * The first branch of the UNION finds events whose type has cat as a default catalog, and the
  * second finds events with cat assigned explicitly. UNION merges an event found by both branches
  * into one row.
  */
 private static List findIdsByCatalog(QuestionCatalog cat) {
  DbStatement wrapped = null;
  try {
   /* First "default category" then defined by id */
   wrapped = database2.getPreparedStatement(
    "(SELECT v.id FROM veranstaltung v, defaultcatalog dc WHERE v.typ=dc.vatyp AND dc.fragenkatalog=?) UNION " +
     "(SELECT v.id FROM veranstaltung v, vatokatalog vtk WHERE vtk.veranstaltungid=v.id AND vtk.fragenkatalog=?)");
   wrapped.setInt(1, cat.getId().intValue());
   wrapped.setInt(2, cat.getId().intValue());
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Loads each event and computes its run status, which may query the server time once per event.
  * It stops at the first event in the RUN phase.
  */
 public static boolean hasRunningCatalog(QuestionCatalog cat) {
  for(Iterator i = findIdsByCatalog(cat).iterator(); i.hasNext();) {
   Evaluation ve = (Evaluation) i.next();
   if(ve.getRunStatus() == EvaluationPhase.RUN) {
    return true;
   }
  }
  return false;
 }

 /**
  * Goes through the evaluation table, so it finds every event of every evaluation whose fachid is
  * the subject's id.
  */
 public static List findIdsBySubject(Subject s) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement(
    "SELECT v.id FROM veranstaltung v, evaluation WHERE evaluation.fachid=? AND v.evalid=evaluation.id");
   wrapped.setInt(1, s.getId().intValue());
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 public static List findIdsByType(Evaluation2 ev, EvalType type) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE evalid=? and typ=? order by name");
   wrapped.setInt(1, ev.getId().intValue());
   wrapped.setInt(2, type.getKey().intValue());
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 public static List findIdsByCategory(Evaluation2 ev, Category cat) {
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE evalid=? and categoryid=? order by name");
   wrapped.setInt(1, ev.getId().intValue());
   wrapped.setInt(2, cat.getId().intValue());
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 @Override
 final LazyLoadable[] getChildren() {
  return subManagers;
 }

 @Override
 final DbStatement createUpdate() {
  DbStatement wrapped =
   database2.getPreparedStatement(
    "UPDATE veranstaltung SET name=?, kvvid=?, categoryid=?, private=?, dozentid=?, webboxid=?, typ=?, participants=?, " +
     "free1=?, free2=?, free3=?, onlinerunstatus=? WHERE id=?");
  wrapped.setString(1, getName2());
  wrapped.setString(2, getKvvId());
  wrapped.setInt(3, getCategory().getId().intValue());
  wrapped.setInt(4, getPrivate().booleanValue() ? 1 : 0);
  wrapped.setInt(5, getLecturer().getId().intValue());

  WebBox box = getWebBox();
  if(box == null) {
   wrapped.setNull(6, Types.INTEGER);
  } else {
   wrapped.setInt(6, getWebBox().getId().intValue());
  }

  // EvalType.NONE is stored as NULL rather than as its key. populate turns the NULL back into a
  // type through EvalType.byId.
  if(this.getType().equals(EvalType.NONE)) {
   wrapped.setNull(7, Types.INTEGER);
  } else {
   wrapped.setInt(7, getType().getKey().intValue());
  }
  wrapped.setInt(8, getParticipants());
  // populate stores a NULL free column as "", so after a load these fields are written back as
  // empty strings unless a setter put null into them.
  if(getFreeField(1) == null) {
   wrapped.setNull(9, Types.VARCHAR);
  } else {
   wrapped.setString(9, getFreeField(1));
  }
  if(getFreeField(2) == null) {
   wrapped.setNull(10, Types.VARCHAR);
  } else {
   wrapped.setString(10, getFreeField(2));
  }

  if(getFreeField(3) == null) {
   wrapped.setNull(11, Types.VARCHAR);
  } else {
   wrapped.setString(11, getFreeField(3));
  }

  // A status whose criterion is null, such as one that defers to the evaluation, is stored as
  // NULL. Otherwise its step number is stored.
  EvaluationPhase run = getOnlineRunStatus().getCriterion();
  if(run == null) {
   wrapped.setNull(12, Types.SMALLINT);
  } else {
   wrapped.setInt(12, run.getStep());
  }
  wrapped.setInt(13, getId().intValue());
  return wrapped;
 }

 @Override
 final String getTableName() {
  return "veranstaltung";
 }

 @Override
 final void releaseResult() {
  data.id = null;
 }

 @Override
 final void populate(ResultReader set) {
  String kvvid = set.getString("kvvid");
  Boolean priv = set.getInt("private") == 1 ? Boolean.TRUE : Boolean.FALSE;
  String name = set.getString("name");
  Evaluation2 ev = Evaluation2.findById(set.getInt("evalid"));
  Person lecturer = Person.findById(set.getInt("dozentid"));
  int catId = set.getInt("categoryid");
  Integer boxId = (Integer) set.getObject("webboxid");
  EvalType evalType = EvalType.byId((Integer) set.getObject("typ"));
  int participants = set.getInt("participants");
  data.kvvId = kvvid;
  data.privateFlag = priv;
  data.name = name;
  data.evaluation = ev;
  data.lecturer = lecturer;
  data.category = Category.findById(catId);
  data.webBox = WebBox.loadFromDatabase(boxId);
  data.evalType = evalType;
  data.participants = participants;
  String f1 = set.getString("free1");
  data.free1 = f1 == null ? "" : f1;
  f1 = set.getString("free2");
  data.free2 = f1 == null ? "" : f1;
  f1 = set.getString("free3");
  data.free3 = f1 == null ? "" : f1;
  Integer status = null;
  // Checking getObject first lets a NULL onlinerunstatus reach PortalStatus.fromValue as null
  // rather than as a number.
  if(set.getObject("onlinerunstatus") != null) {
   status = set.getInt("onlinerunstatus");
  }
  data.runStatus = PortalStatus.fromValue(status);
 }

 public final void addTutor(Person tutor) {
  this.tutorAssignments.addTutor(tutor);
 }

 public final void addTutors(List tutors) {
  this.tutorAssignments.addTutors(tutors);
 }

 public final void removeTutor(Person tutor) {
  this.tutorAssignments.removeTutor(tutor);
 }

 public final int countAll() {
  return countBy(RatingType.ALL);
 }

 /**
  * Maps each rating type to one counter of the ratings store. Any constant not listed here throws
  * IllegalArgumentException.
  */
 public final int countBy(RatingType status) {
  switch(status) {
   case ALL:
    return ratings.getTotalCount();
   case ONLINE:
    return ratings.getValidCount();
   case PENDING:
    return ratings.getPendingCount();
   case PAPER:
    return ratings.getScannedCount();
   case STRAY_PAPER:
    return ratings.getUnscannedCount();
   default:
    throw new IllegalArgumentException();
  }
 }

 public final boolean hasQuestionnaire() {
  return questionnaireInfo.hasQuestionnaire();
 }

 public final int countPersonRatings(Person person, boolean asLecturer) {
  return ratings.getPersonCount(person, asLecturer);
 }

 /**
  * Resets the cached counts first and then refreshes the votes of every type and assigned catalog.
  * Both are needed after ratings have moved in the database.
  */
 public final void resetRatings() {
  ratings.reset();
  for(Iterator i = getAllCatalogs().iterator(); i.hasNext();) {
   ((QuestionCatalog) i.next()).refreshVotes();
  }
 }

 /**
  * Clears the questionnaire info and the print dates, and also the Participant cache.
  */
 public final void resetStats() {
  questionnaireInfo.reset();
  printDates.reset();
  Participant.clearCache();
 }

 public final Person getLecturer() {
  ensureLoaded();
  return data.lecturer;
 }

 /**
  * Additional lecturer names are appended after ", " only when at least one exists.
  */
 public final String getLecturerNames() {
  String name = getLecturer().getDisplayName();
  ItemSet additionalLecturers = this.lecturerAssignments.getLecturers();
  if(additionalLecturers.items.size() > 0) {
   name += ", " + this.lecturerAssignments.getLecturers().getText();
  }
  return name;
 }

 public final Category getCategory() {
  ensureLoaded();
  return data.category;
 }

 /**
  * Flattens the catalogs in getAllCatalogs order. A question contained in two catalogs appears
  * twice.
  */
 public final Vector getAllQuestions() {
  Vector result = new Vector();
  for(Iterator i = getAllCatalogs().iterator(); i.hasNext();) {
   QuestionCatalog cat = (QuestionCatalog) i.next();
   for(int i1 = 0; i1 < cat.countElements(); i1++) {
    result.add(cat.getElement(i1));
   }
  }
  return result;
 }

 public final Vector getTypeCatalogs() {
  EvalType t = getType();
  return t.getDefaultCatalogs();
 }

 public final ArrayList getAssignedCatalogs() {
  return catalogStore.getCatalog().items;
 }

 public final void addCatalogs(List catalogs) {
  catalogStore.addCatalogs(catalogs);
 }

 public final void replaceAssignedCatalogs(List catalogs) {
  catalogStore.replaceCatalogs(catalogs);
 }

 /**
  * The type's default catalogs come first, then each assigned catalog that is not already present
  * by equals. For example, defaults [A,B] and assigned [B,C] give [A,B,C].
  */
 public final Vector getAllCatalogs() {
  Vector result = new Vector();
  result.addAll(getTypeCatalogs());
  for(Iterator i = getAssignedCatalogs().iterator(); i.hasNext();) {
   QuestionCatalog listObj = (QuestionCatalog) i.next();
   if(!result.contains(listObj)) {
    result.add(listObj);
   }
  }
  return result;
 }

 public final Integer getId() {
  ensureLoaded();
  return data.id;
 }

 public final String getKvvId() {
  ensureLoaded();
  return data.kvvId;
 }

 /**
  * Keeps only the digits 0 to 9 and parses them, so "WS-12/3" becomes 123. When no digits remain,
  * or the digits exceed the int range, the parse throws and Integer.MAX_VALUE is returned instead.
  */
 public final Integer getNumericKvvId() {
  String kvvid = getKvvId();
  StringBuffer b = new StringBuffer();
  for(int i = 0; i < kvvid.length(); i++) {
   char c = kvvid.charAt(i);
   if('0' <= c && c <= '9') {
    b.append(c);
   }
  }
  try {
   return new Integer(b.toString());
  } catch(NumberFormatException ex) {
   return Integer.MAX_VALUE;
  }
 }

 public final String getName2() {
  ensureLoaded();
  return data.name;
 }

 /**
  * Numbers outside 1 to 3 return "" instead of throwing, unlike the static finders, which reject
  * them.
  */
 public final String getFreeField(int nr) {
  ensureLoaded();
  if(nr == 1) {
   return data.free1;
  } else if(nr == 2) {
   return data.free2;
  } else if(nr == 3) {
   return data.free3;
  }
  return "";
 }

 public final Boolean getPrivate() {
  ensureLoaded();
  return data.privateFlag;
 }

 public final EvalType getType() {
  ensureLoaded();
  return data.evalType;
 }

 public final void setType(EvalType t) {
  ensureLoaded();
  data.evalType = t;
  markModified();
 }

 public final PortalStatus getOnlineRunStatus() {
  ensureLoaded();
  return data.runStatus;
 }

 /**
  * null is stored as PortalStatus.GET_FROM_EVAL, so a runStatus assigned here is never null.
  */
 public final void setOnlineRunStatus(PortalStatus status) {
  ensureLoaded();
  if(status != null) {
   data.runStatus = status;
  } else {
   data.runStatus = PortalStatus.GET_FROM_EVAL;

  }
  markModified();
 }

 /**
  * When both date properties parse, the server time decides, with both bounds inclusive. For
  * example, start 1 Mar, end 31 Mar and now 31 Mar give RUN, while 1 Apr gives ANALYZE. Without
  * both dates, the online status decides, or the parent evaluation's status when that status is
  * GET_FROM_EVAL.
  */
 public final EvaluationPhase getRunStatus() {
  Date start = Stuff.parseDate(getProperty(EventAttribute.ONLINE_START_DATE));
  Date end = Stuff.parseDate(getProperty(EventAttribute.ONLINE_FINISH_DATE));
  if(start != null && end != null) {
   Date currentTime = database2.getServerTime();
   // The local clock is used only as a fallback when the database returns no time. The fallback is
   // logged as an error.
   if(currentTime == null) {
    logger.error("Could not get date from database. Using system date.");
    currentTime = new Date();
   }
   if(currentTime.compareTo(start) >= 0 && currentTime.compareTo(end) <= 0) {
    return EvaluationPhase.RUN;
   } else {
    return EvaluationPhase.ANALYZE;
   }
  }
  if(getOnlineRunStatus() == PortalStatus.GET_FROM_EVAL) {
   return getEvaluation().getStatus();
  }
  return getOnlineRunStatus().getCriterion();
 }

 public final int getParticipants() {
  ensureLoaded();
  return data.participants;
 }

 /**
  * There is no validation here. A value of 0 makes the response-rate methods return -1.
  */
 public final void setParticipants(int participants) {
  ensureLoaded();
  data.participants = participants;
  markModified();
 }

 public final ExamData getData() {
  ensureLoaded();
  return data;
 }

 public final ItemSet getTutorSet() {
  return tutorAssignments.getTutors();
 }

 public final boolean hasTutors() {
  if(countTutors() > 0) {
   return true;
  }
  return false;
 }

 public final Vector getTutorVector() {
  return tutorAssignments.getTutors().toVector();
 }

 public final int countTutors() {
  return tutorAssignments.getTutors().items.size();
 }

 public final Evaluation2 getEvaluation() {
  ensureLoaded();
  return data.evaluation;
 }

 public final WebBox getWebBox() {
  ensureLoaded();
  return data.webBox;
 }

 public final void setCategory(Category category) {
  ensureLoaded();
  this.data.category = category;
  markModified();
 }

 public final void setKvvId(String kvvId) {
  ensureLoaded();
  data.kvvId = kvvId;
  markModified();
 }

 public final void setName(String name) {
  ensureLoaded();
  data.name = name;
  markModified();
 }

 public final void setFreeField(int nr, String value) {
  ensureLoaded();
  if(nr == 1) {
   data.free1 = value;
  } else if(nr == 2) {
   data.free2 = value;
  } else if(nr == 3) {
   data.free3 = value;
  }
  markModified();
 }

 public final void setPrivate(boolean priv) {
  ensureLoaded();
  data.privateFlag = priv ? Boolean.TRUE : Boolean.FALSE;
  markModified();
 }

 public final void setWebBox(WebBox box) {
  ensureLoaded();
  data.webBox = box;
  markModified();
 }

 /**
  * A null argument or one without an id sorts after this event (result -1). Otherwise the names
  * are compared with the shared Collator.
  */
 public final int compareByName(Evaluation ev) {
  if(ev == null || ev.getId() == null) {
   return -1;
  }

  return Messages.getCollator().compare(getName2(), ev.getName2());
 }

 @Override
 public String toString() {
  // Needs a loaded lecturer. A null lecturer throws here.
  return getName2() + " (" + getLecturer().getName() + ")";
 }

 /**
  * canDelete and delete both go through this transaction, which wraps an ExamDeleter for this
  * event.
  */
 private DeleteTransaction lifecycle = new DeleteTransaction(new ExamDeleter(this));

 @Override
 public final boolean canDelete() {
  return this.lifecycle.tryDelete();
 }

 private static String[] staticSql;

 /**
  * Built once under the class lock. The LIMIT 1 clause of the dialect current at the first call
  * stays in effect for later calls. Every template takes the event id as its only parameter.
  */
 static synchronized String[] getSqlTemplates() {
  if(staticSql == null) {
   String suffix = Initializer.getDialect().getLimitOneClause();
   // There are six single-row probes, one per table, each bound with the event id only.
   String sql[] = {
    "SELECT * FROM bewertung WHERE veranstaltungid=? " + suffix,
    "SELECT * FROM rawdatavl WHERE veranstaltungid=? " + suffix,
    "SELECT * FROM kommentar WHERE veranstaltungid=? " + suffix,
    "SELECT * FROM pendingquestionnaire WHERE veranstaltungid=? " + suffix,
    "SELECT * FROM imagecomment WHERE veranstaltungid=? " + suffix,
    "SELECT * FROM questionnare WHERE veranstaltungid=? " + suffix };
   staticSql = sql;
  }
  return staticSql;
 }

 @Override
 public final void delete() {
  this.lifecycle.run();
 }

 // A new lecturer is no longer kept among the additional lecturers.
 private void setLecturer(Person lecturer) {
  ensureLoaded();
  data.lecturer = lecturer;
  if(getAdditionalLecturers().contains(lecturer)) {
   lecturerAssignments.removeLecturer(lecturer);
  }
  markModified();
 }

 /**
  * Copies the editable fields through the setters, so each one is marked modified, and then calls
  * finish. The free fields and the parent evaluation are not copied.
  */
 public final void updateFrom(ExamData data) {
  setKvvId(data.kvvId);
  setPrivate(data.privateFlag.booleanValue());
  setName(data.name);
  boolean transferRatings = false;
  // Read before setLecturer, because getLecturer returns the new person afterwards.
  Person oldLecturer = getLecturer();
  if(!oldLecturer.equals(data.lecturer)) {
   transferRatings = true;
  }
  setLecturer(data.lecturer);
  // The category is looked up again by the raw id of its record, so the stored category comes from
  // Category.findById and not from the passed object.
  setCategory(Category.findById(data.category.getRecord().rawId));
  setWebBox(data.webBox);
  setType(EvalType.byId(data.getEvalDetails().key));
  setParticipants(data.participants);
  setOnlineRunStatus(data.runStatus);
  finish();
  // The rating move is submitted only after finish and only when the lecturer changed by equals.
  // The ids are taken from the two Person objects.
  if(transferRatings) {
   int newLecturerId = data.lecturer.getId().intValue();
   int oldLecturerId = oldLecturer.getId().intValue();
   ActionRunner.submit(new TransferRatingsAction(this, oldLecturerId, newLecturerId));
  }
 }

 /**
  * Moves the ratings of the course from one person to another; with comments also the text and
  * image comments, with rawData also the raw answers. All moves commit together.
  */
 public static void transferRatings(Evaluation course, int fromId, int toId, boolean comments, boolean rawData) {
  List statements = new ArrayList();
  // The statements run in list order, each bound as (toId, fromId, course id). For example,
  // comments=false and rawData=true run the bewertung, rawdata and rawdataperson updates.
  statements.add("UPDATE bewertung SET personid=? WHERE personid=? AND veranstaltungid=?");
  if(comments) {
   statements.add("UPDATE kommentar SET person=? WHERE person=? AND veranstaltungid=?");
   statements.add("UPDATE imagecomment SET person=? WHERE person=? AND veranstaltungid=?");
  }
  if(rawData) {
   statements.add("UPDATE rawdata SET personid=? WHERE personid=? AND id IN (SELECT id FROM rawdatavl WHERE veranstaltungid=?)");
   statements.add("UPDATE rawdataperson SET personid=? WHERE personid=? AND id IN (SELECT id FROM rawdatavl WHERE veranstaltungid=?)");
  }
  // Stays null on success. The caught exception is kept so the finally block can pass it to
  // returnTransactionConnection.
  SQLException error = null;
  Connection c = database2.getTransactionConnection();
  try {
   for(Iterator i = statements.iterator(); i.hasNext();) {
    PreparedStatement ps = c.prepareStatement((String) i.next());
    try {
     ps.setInt(1, toId);
     ps.setInt(2, fromId);
     ps.setInt(3, course.getId().intValue());
     ps.executeUpdate();
    } finally {
     ps.close();
    }
   }
   c.commit();
  } catch(SQLException e) {
   error = e;
   throw new ControlledFailureException("Die Bewertungen konnten nicht umgeh\u00e4ngt werden.", e);
  } finally {
   database2.returnTransactionConnection(c, error);
  }
  // Reached only after a commit, because the catch block rethrows. The cached counts and comments
  // are reset after the rows have moved.
  course.resetRatings();
  if(comments) {
   Comment.clearCache();
  }
 }

 public final void setAdditionalLecturers(List lecturers) {
  this.lecturerAssignments.setLecturers(lecturers);
 }

 public final Vector getAdditionalLecturers() {
  return lecturerAssignments.getLecturers().toVector();
 }

 public final int countAdditionalLecturers() {
  return lecturerAssignments.getLecturers().items.size();
 }

 /**
  * The joined names are built once per CatalogList and then served from cachedText while that
  * field is non-null. For example, catalogs A and B give "A, B".
  */
 public final String getAssignedCatalogNames() {
  CatalogList cats = catalogStore.getCatalog();
  if(cats.cachedText == null) {
   StringBuffer buf = new StringBuffer();
   boolean first = true;
   for(Iterator i = cats.items.iterator(); i.hasNext();) {
    QuestionCatalog cat1 = (QuestionCatalog) i.next();
    if(first) {
     first = false;
    } else {
     buf.append(", ");
    }
    buf.append(cat1.getName());
   }
   cats.cachedText = buf.toString();
  }
  return cats.cachedText;
 }

 public final String getAdditionalLecturerNames() {
  return lecturerAssignments.getLecturers().getText();
 }

 public final boolean hasAnyRatings() {
  if(countBy(RatingType.ALL) > 0) {
   return true;
  }
  return false;
 }

 @Override
 public boolean equals(Object obj) {
  if(this == obj) {
   return true;
  }
  if(!(obj instanceof Evaluation)) {
   return false;
  }
  final Evaluation other = (Evaluation) obj;
  if(data != null ? !data.equals(other.data) : other.data != null) {
   return false;
  }
  return true;
 }

 @Override
 public int hashCode() {
  return data != null ? data.hashCode() : 0;
 }

 /**
  * Scans the flattened questions from every catalog and stops at the first one marked as a tutor
  * question.
  */
 public final boolean hasTutorQuestion() {
  Vector allQuestions = getAllQuestions();
  for(int i = 0; i < allQuestions.size(); i++) {
   Question question = (Question) allQuestions.elementAt(i);
   if(question.isTutor()) {
    return true;
   }
  }
  return false;
 }

 /**
  * Properties are keyed by the attribute index as a decimal string. A missing value is returned as
  * "" and never as null.
  */
 public final String getProperty(EventAttribute attr) {
  String result = properties.getValue(attr.getIndex() + "");
  if(result == null) {
   return "";
  }
  return result;
 }

 public final void removeProperty(EventAttribute attr) {
  properties.setValue(attr.getIndex() + "", null);
 }

 public final void setProperty(EventAttribute attr, String value) {
  // Storing null for "" makes an empty value behave the same as removeProperty.
  if(value != null && value.isEmpty()) {
   value = null; // Use null value instead of empty string
  }
  properties.setValue(attr.getIndex() + "", value);
 }

 /**
  * Works like load but reads a named column and returns a Vector.
  */
 static Vector readListByColumn(ResultReader set, String column) {
  Vector result = new Vector();
  while(set.next()) {
   result.add(byId(set.getInt(column)));
  }
  return result;
 }

 @Override
 public final String getDisplayName() {
  return null;
 }

 public final Vector getResultList(QuestionTypeHelper types) {
  return new QuestionnaireRowList(this, types, false, false).getRows();
 }

 /**
  * Runs the dialect's next-value query for the table name and returns the int in the first column
  * of the first row.
  */
 public static int countAllRows() {
  ResultReader set = database2.executeQuery(Initializer.getDialect().getNextValueQuery(sessionSource.getTableName()));
  set.next();
  return set.getInt(1);
 }

 /**
  * Clear entries from static maps
  */
 public static void clearCache() {
  cache.clear();
 }

 public final Integer getCounter() {
  return latestRawDataId.getLatestId();
 }

 public final void resetCounter() {
  scanStore.reset();
 }

 /**
  * True only when the count of participants is positive and at least the number of ratings. For
  * example, 40 participants and 30 ratings give true, while 40 participants and 50 ratings give
  * false.
  */
 public final boolean hasEnoughParticipants() {
  if(getParticipants() > 0 && getParticipants() >= countBy(RatingType.ALL)) {
   return true;
  }
  return false;
 }

 public final boolean hasEnoughParticipantsFor(Person person, boolean asLecturer) {
  if(getParticipants() > 0 && getParticipants() >= countPersonRatings(person, asLecturer)) {
   return true;
  }
  return false;
 }

 /**
  * Rounds ratings × 100 / participants. For example, 30 ratings and 40 participants give 75. It
  * returns -1 whenever hasEnoughParticipants is false.
  */
 public final int getResponseRate() {
  if(!hasEnoughParticipants()) {
   return -1;
  }
  return (int) Math.round((countBy(RatingType.ALL) * 100.0) / getParticipants());
 }

 /**
  * Uses the same rule as getResponseRate but counts the person's ratings. For example, 6 ratings
  * and 40 participants give 15.
  */
 public final int getPersonResponseRate(Person person, boolean asLecturer) {
  if(!hasEnoughParticipantsFor(person, asLecturer)) {
   return -1;
  }
  return (int) Math.round((countPersonRatings(person, asLecturer) * 100.0) / getParticipants());
 }

 public final int getRankingScore() {
  return AccessToken.countUsesFor(AuthDomain.findByVeranstaltung(this));
 }

 public final Integer getPageCount() {
  return this.questionnaireInfo.getQuestionnaireId();
 }

 public final QuestionnaireType getStatistics() {
  return this.questionnaireInfo.getQuestionnaireType();
 }

 public final boolean isPublished() {
  return this.questionnaireInfo.isShared();
 }

 public final Subject getSubject() {
  return getEvaluation().getFaculty();
 }

 /**
  * finish runs before the direct evalid update. begin runs only when the update returned without
  * throwing.
  */
 public final void moveToEvaluation(Evaluation2 newEval) {
  finish();
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("UPDATE veranstaltung SET evalid=? WHERE id=?");
   wrapped.setInt(1, newEval.getId().intValue());
   wrapped.setInt(2, this.getId().intValue());
   wrapped.executeUpdate();
   begin();
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * The capacity of size × 1.2 leaves room for events that add more than one row. An event enabled
  * for parallel courses gets one key per lecturer and additional lecturer, and every other event
  * gets one key for its main lecturer.
  */
 public static List wrapAll(Collection evaluations) {
  ArrayList entries = new ArrayList((int) (evaluations.size() * 1.2));
  for(Iterator i = evaluations.iterator(); i.hasNext();) {
   Evaluation ev = (Evaluation) i.next();
   if(ParallelCourseUtil.isEnabledFor(ev)) {
    Vector lecturerAndTutors = ev.getAllLecturers();
    for(int i1 = 0; i1 < lecturerAndTutors.size(); i1++) {
     Person p = (Person) lecturerAndTutors.elementAt(i1);
     entries.add(new ReportRowKey(ev, p));
    }
   } else {
    entries.add(new ReportRowKey(ev, ev.getLecturer()));
   }

  }
  return entries;
 }

 /**
  * The field number is range-checked before it is concatenated into the SQL. The values come back
  * in the database's order, since the query has no ORDER BY.
  */
 public static List findDistinctFreeField(Evaluation2 tev, int field) {
  if((field < 1) || (field > 3)) {
   throw new IllegalArgumentException("unknown free " + field);
  }
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT DISTINCT free" + field + " FROM veranstaltung WHERE evalid=?");
   wrapped.setInt(1, tev.getId().intValue());
   ResultReader set = wrapped.executeQuery();
   List result = new ArrayList();
   while(set.next()) {
    result.add(set.getString(1));
   }
   return result;
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 public final Evaluation getCopy() {
  return questionnaireInfo.getParentEvent();
 }

 /**
  * Needs an open Fach from MainFrame. It lists the events of that Fach's unpublication evaluation
  * that have the type currently set on GenericQuestionnairePage.
  */
 public static List findAllRelevant() {
  Evaluation2 ev = MainFrame.requireOpenFach().getUnpublication();
  EvalType order = GenericQuestionnairePage.getEvalType();
  return findIdsByType(ev, order);
 }

 public static List findAllFiltered() {
  return Filter.retain(BY_NAME, findAllRelevant());
 }

 /**
  * Only the KLAUS distribution may run this. vaatt is emptied before veranstaltung. The caller
  * owns the connection and any commit.
  */
 public static void deleteAll(Connection connection) throws SQLException {
  Initializer.requireDistribution(ProductType.KLAUS);
  Statement st = connection.createStatement();
  try {
   st.executeUpdate("DELETE FROM vaatt");
   st.executeUpdate("DELETE FROM veranstaltung");
  } finally {
   st.close();
  }
 }

 /**
  * The main lecturer is always first, followed by the additional lecturers in their stored order.
  */
 public final Vector getAllLecturers() {
  Vector result = new Vector();
  result.add(getLecturer());
  result.addAll(lecturerAssignments.getLecturers().toVector());
  return result;
 }

 /**
  * A null semester accepts every match. Otherwise events whose STUDIP_SEM_ID differs are skipped.
  * A second accepted match returns null, so only a unique match is returned, and no match also
  * gives null.
  */
 public static Evaluation findBySemId(String semester, String id) {
  List result = findIdsByProperty(EventAttribute.STUDIP_VL_ID, id);
  Evaluation found = null;
  for(Iterator i = result.iterator(); i.hasNext();) {
   Evaluation event = (Evaluation) i.next();
   if(semester != null && !semester.equals(event.getProperty(EventAttribute.STUDIP_SEM_ID))) {
    continue;
   }
   if(found != null) {
    return null;
   }
   found = event;
  }
  return found;
 }

 /**
  * Returns null unless exactly one event carries this LSF_VL_ID.
  */
 public static Evaluation findByLsfId(String id) {
  List result = findIdsByProperty(EventAttribute.LSF_VL_ID, id);
  if(result.size() != 1) {
   return null;
  }
  return (Evaluation) result.get(0);
 }

 public static Evaluation findByTcManagerId(String id) {
  List result = findIdsByProperty(EventAttribute.TC_MANAGER_VL_ID, id);
  if(result.size() != 1) {
   return null;
  }
  return (Evaluation) result.get(0);
 }

 /**
  * Joins vaatt rows to their event by id. The attribute index is bound as a string, the same form
  * used for the properties store keys, and att must equal value exactly.
  */
 private static List findIdsByProperty(EventAttribute attr, String value) {
  DbStatement wrapped = null;
  try {
   wrapped
     =
     database2
      .getPreparedStatement("SELECT veranstaltung.id FROM veranstaltung,vaatt WHERE vaatt.attid=?" +
       " AND vaatt.id=veranstaltung.id AND att=?");
   wrapped.setString(1, attr.getIndex() + "");
   wrapped.setString(2, value);
   return load(wrapped.executeQuery());
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Creates and saves a new event rather than reading a value. The copy gets the name formatted
  * through Stuff.formatLimited with columnName and a limit of 100, and it has no web box. Tutors,
  * additional lecturers, assigned catalogs, the parallel mode and, when the feature is on, the
  * supplemental text are then copied before finish. Other properties are not copied.
  */
 @Override
 public final Object getValue(String columnName) {
  String shortName = Stuff.formatLimited(columnName, getName2(), 100);
  ExamData data = this.data;
  ExamData newData = new ExamData();
  newData.kvvId = data.kvvId;
  newData.privateFlag = data.privateFlag;
  newData.name = shortName;
  newData.evaluation = data.evaluation;
  newData.lecturer = data.lecturer;
  newData.category = data.category;
  newData.evalType = data.evalType;
  newData.webBox = null;
  newData.participants = data.participants;
  newData.runStatus = data.runStatus;
  newData.free1 = data.free1;
  newData.free2 = data.free2;
  newData.free3 = data.free3;
  Evaluation target = Evaluation.createAndSave(newData);
  target.addTutors(getTutorVector());
  target.setAdditionalLecturers(getAdditionalLecturers());
  target.replaceAssignedCatalogs(getAssignedCatalogs());
  if(ParallelCourseUtil.hasParallel(this)) {
   ParallelCourseUtil.setMode(target, ParallelCourseUtil.getMode(this));
  }
  Evaluation2 evaluation = getEvaluation();
  if(Initializer.isFeatureEnabledFor(FeatureFlag.VERANSTALTUNG_AUSWTEXT_FIELD, evaluation)) {
   String txt = getProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT);
   target.setProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT, txt);
  }
  target.finish();
  return target;
 }

 /**
  * kvvid is searched across all evaluations. Both no row and more than one row give null.
  */
 public static Evaluation findByKvvId(String kvvId) {
  DbStatement wrapped = null;
  try {
   wrapped =
   database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE kvvid=?");
   wrapped.setString(1,kvvId);
   ResultReader set = wrapped.executeQuery();
   if (!set.next()){
    return null;
   } else{
    Evaluation result = Evaluation.byId(set.getInt(1));
    if (set.next()){
     return null;
    }else{
     return result;
    }
   }
  } finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * The first matching row wins when several events share the kvvid within one evaluation.
  */
 public static Evaluation findByKvvIdAndEvaluation(String kvvId,Evaluation2 evId) {
  DbStatement wrapped = null;
  try {
   wrapped =
   database2.getPreparedStatement("SELECT id FROM veranstaltung WHERE kvvid=? AND evalid=?");
   wrapped.setString(1,kvvId);
   wrapped.setInt(2,evId.getId().intValue());
   ResultReader set = wrapped.executeQuery();
   if (!set.next()){
    return null;
   } else{
    Evaluation result = Evaluation.byId(set.getInt(1));
    return result;
   }
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Linking to the event's own evaluation throws. A new link is inserted as unconfirmed only when
  * no row exists for the pair, so repeated calls leave an existing link and its confirmed flag
  * unchanged.
  */
 public final void linkEvaluation(Evaluation2 partner){
  if (partner.equals(getEvaluation())){
    throw new IllegalArgumentException("Cannot link to my evaluation");
  }

  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement(
    "SELECT veranstaltungid from linkedvas where veranstaltungid=? AND evaluationid=?");
   wrapped.setInt(1,this.getId().intValue());
   wrapped.setInt(2,partner.getId().intValue());
   ResultReader set = wrapped.executeQuery();
   if (!set.next()){
    // Returns the lookup statement before the insert reuses the variable. The finally block then
    // returns the insert statement.
    database2.returnPreparedStatement(wrapped);
    wrapped =
    database2.getPreparedStatement("INSERT into linkedvas (veranstaltungid,evaluationid,confirmed) VALUES (?,?,0)");
    wrapped.setInt(1,this.getId().intValue());
    wrapped.setInt(2,partner.getId().intValue());
    wrapped.executeUpdate();
   }
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Sets confirmed=1 on the existing row for the pair. When no link row exists, the update matches
  * nothing.
  */
 public final void confirmLink(Evaluation2 partner){
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement(
    "UPDATE linkedvas set confirmed=1 WHERE veranstaltungid=? AND evaluationid=?");
   wrapped.setInt(1,this.getId().intValue());
   wrapped.setInt(2,partner.getId().intValue());
   wrapped.executeUpdate();
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * Deletes the link whether it was confirmed or not.
  */
 public final void unlinkEvaluation(Evaluation2 partner){
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("DELETE FROM linkedvas WHERE veranstaltungid=? AND evaluationid = ?");
   wrapped.setInt(1,this.getId().intValue());
   wrapped.setInt(2,partner.getId().intValue());
   wrapped.executeUpdate();
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 /**
  * True for a link in any state, confirmed or pending.
  */
 public final boolean isLinked(Evaluation2 partner){
  DbStatement wrapped = null;
  try {
   wrapped = database2.getPreparedStatement("SELECT veranstaltungid FROM linkedvas WHERE veranstaltungid=? " +
    "AND evaluationid=?");
   wrapped.setInt(1,this.getId().intValue());
   wrapped.setInt(2,partner.getId().intValue());
   ResultReader set = wrapped.executeQuery();
   return set.next();
  }finally{
   database2.returnPreparedStatement(wrapped);
  }
 }

 public final boolean containsQuestion(Question question){
  for(Iterator i = getAllCatalogs().iterator(); i.hasNext();){
   QuestionCatalog catalog = (QuestionCatalog)i.next();
   if (catalog.containsElement(question)){
    return true;
   }
  }
  return false;
 }

 public final void addScan(int rawId, int pageNo, String filename, Date fileDate, Date uploadTime) {
  this.scanStore.addScan(rawId, pageNo, filename, fileDate, uploadTime);
 }

 public final HashMap getScanMap() {
  return this.scanStore.getAllScans();
 }

 public final int countScans() {
  return this.scanStore.countScans();
 }

 public final boolean hasPublicResults(Person person) {
  // getPrivate is unboxed here, so the private flag must be loaded and non-null.
  if(!this.getPrivate() && person.getResultsPublic()) {
   return true;
  }
  return false;
 }

 /**
  * Collects findIdsByLecturer results for every evaluation of the open Fach between the two dates,
  * in that order. Duplicates from findIdsByLecturer are kept.
  */
 public static List findByLecturerAndDates(Person person, Date start, Date end){
  List result = new ArrayList();
  Vector v = Evaluation2.findBetweenDates(MainFrame.requireOpenFach(), start, end);
  for(Iterator i = v.iterator(); i.hasNext();){
   result.addAll(Evaluation.findIdsByLecturer((Evaluation2)i.next(), person));
  }
  return result;
 }

  /**
  * Returns if the event has enough ratings for a tutor/lecturer.
  * @param minRatings minimum number of ratings
  * @param participationMin minimum response rate in percent
  * @param person person for which the thresholds are checked
  * @param asLecturer true to count the person's ratings as lecturer, false as tutor
   */
  public final boolean meetsThresholds(int minRatings, int participationMin, Person person, boolean asLecturer){
   int ratingCount = countPersonRatings(person,asLecturer);
   // The rate only counts when hasEnoughParticipantsFor is true. For example, with minRatings 5
   // and participationMin 20, 6 ratings out of 40 participants give a rate of 15 and fail, while
   // with 0 participants the 6 ratings alone pass.
   if (ratingCount >= minRatings &&
       (!hasEnoughParticipantsFor(person, asLecturer) || (getPersonResponseRate(person, asLecturer) >=participationMin))){
          return true;
   }
   return false;
  }

 public final void setPaperPages(int pageCount) {
  // A count of 0 or less removes the property instead of storing it.
  if(pageCount > 0) {
   this.setProperty(EventAttribute.PAPER_QUESTIONNAIRE_PAGES, String.valueOf(pageCount));
  } else {
   this.removeProperty(EventAttribute.PAPER_QUESTIONNAIRE_PAGES);
  }

 }

 public final int getPaperPages() {
  // A missing property comes back as "", and any text that does not parse as an integer leaves the
  // result at 0.
  String property = this.getProperty(EventAttribute.PAPER_QUESTIONNAIRE_PAGES);
  int result = 0;
  try {
   result = Integer.parseInt(property);
  } catch(NumberFormatException ex) {
  }
  return result;
 }

 public final void setPaperPrintDate(Date date) {
  // A null date removes the property. Otherwise the date is stored as text through
  // Stuff.formatDate, and getPaperPrintDate parses it back with Stuff.parseDate.
  if(date != null) {
   this.setProperty(EventAttribute.PAPER_QUESTIONNAIRE_PRINT_DATE, Stuff.formatDate(date));
  } else {
   this.removeProperty(EventAttribute.PAPER_QUESTIONNAIRE_PRINT_DATE);
  }
 }

 public final Date getPaperPrintDate() {
  String result = this.getProperty(EventAttribute.PAPER_QUESTIONNAIRE_PRINT_DATE);
  return Stuff.parseDate(result);
 }

 public final int getPaperCount() {
  return questionnaireInfo.getGenericEventCount();
 }

 /**
  * Groups the generic events by their evaluation and sorts the evaluations by natural order and
  * each group with ItemComparator. Each evaluation label is followed by ":" and a list of event
  * names, and the whole result is wrapped in html tags. A null event list gives null.
  */
 public final String getGroupedHtml() {
  List events = questionnaireInfo.getGenericEvents();
  if(events == null) {
   return null;
  }
  HashMap catToEv = new HashMap();
  for(Iterator i = events.iterator(); i.hasNext();) {
   Evaluation ev = (Evaluation) i.next();
   Evaluation2 evaluation = ev.getEvaluation();
   List evalEvents = (List) catToEv.get(evaluation);
   if(evalEvents == null) {
    evalEvents = new ArrayList(5);
    catToEv.put(evaluation, evalEvents);
   }
   evalEvents.add(ev);
  }
  List evals = new ArrayList(catToEv.keySet());
  Collections.sort(evals);
  ItemComparator evComparator = new ItemComparator(this);
  StringBuffer buf = new StringBuffer("<html>");
  for(Iterator i = evals.iterator(); i.hasNext();) {
   Evaluation2 evaluation = (Evaluation2) i.next();
   buf.append(evaluation.formatLabel(false));
   buf.append(":");
   buf.append("<ul>");
   List evalEvents = (List) catToEv.get(evaluation);
   Collections.sort(evalEvents, evComparator);
   for(Iterator iter = evalEvents.iterator(); iter.hasNext();) {
    Evaluation evEv = (Evaluation) iter.next();
    buf.append("<li>");
    buf.append(evEv.getName2());
    buf.append("</li>");
   }
   buf.append("</ul>");
  }
  return buf.append("</html>").toString();
 }

 public static final Filter BY_EVALUATION = new EmptyListFilter();
 public static final Filter BY_NAME = new FlagFilter();
 public static final Filter BY_CATEGORY = new PositiveCountFilter();

 public static final ValueFormatter DEFAULT_ORDER;

 private static ValueSource cache;
 private static AbstractEntityDao sessionSource;

 static {
  new CoverSheetFilter();
  DEFAULT_ORDER = new ExamNameProvider();
  init();
 }

 @Override
 public final Object createMainPanel() {
  // Reads the id directly without ensureLoaded.
  return this.data.id;
 }

 @Override
 public int compareTo(Object o) {
  // Any argument that is not an Evaluation throws ClassCastException.
  return compareByName((Evaluation) o);
 }

 private static void init() {
  sessionSource = new ExamSequenceDao();
  cache = ViewFactory.create(sessionSource);
 }

 static void reassignPerson(Evaluation event, int newPersonId, int oldPersonId, boolean asTutor, boolean asAdditionalLecturer) {
  // The flags select tutor or co-lecturer reassignment; otherwise lecturer ratings are moved.
  boolean tutor = asTutor;
  boolean addDoz = asAdditionalLecturer;
  // Setting both flags is rejected before any update runs.
  if(tutor && addDoz) {
   throw new IllegalArgumentException("Only one of tutor and addDoz may be set");
  }
  DbStatement wrapped = null;
  try {
   // A value of 1 limits the later updates to rows tied to tutor questions, and 0 limits them to
   // non-tutor questions. With neither flag set, only these later updates run.
   int tutorFlag;
   if(tutor) {
    tutorFlag = 1;
    wrapped = database2.getPreparedStatement("UPDATE isttutor SET tutorid=? WHERE veranstaltungid=? AND tutorid=?");
    wrapped.setInt(1, newPersonId);
    wrapped.setInt(2, event.getId().intValue());
    wrapped.setInt(3, oldPersonId);
    int count = wrapped.executeUpdate();
    logger.debug("reassign isttutor: updated " + count + " rows");
    database2.returnPreparedStatement(wrapped);
   } else {
    if(addDoz) {
     wrapped = database2.getPreparedStatement("UPDATE istdozent SET personid=? WHERE veranstaltungid=? AND personid=?");
     wrapped.setInt(1, newPersonId);
     wrapped.setInt(2, event.getId().intValue());
     wrapped.setInt(3, oldPersonId);
     int count = wrapped.executeUpdate();
     logger.debug("reassign istdozent: updated " + count + " rows");
     database2.returnPreparedStatement(wrapped);
    }
    tutorFlag = 0;
   }
   // The scalar subquery reads the tutor flag of each rating's question through klickfrageid.
   // Ratings are moved only where that flag equals tutorFlag.
   wrapped = database2.getPreparedStatement("UPDATE bewertung SET personid=? WHERE veranstaltungid=? AND personid=? AND (SELECT tutor from frage WHERE id=klickfrageid)="
    + tutorFlag);
   wrapped.setInt(1, newPersonId);
   wrapped.setInt(2, event.getId().intValue());
   wrapped.setInt(3, oldPersonId);
   int ratingCount = wrapped.executeUpdate();
   logger.debug("reassign person bewertung: updated " + ratingCount + " rows");
   database2.returnPreparedStatement(wrapped);
   // rawdataperson carries its own istutor column, so it is filtered directly rather than through
   // frage.
   wrapped = database2.getPreparedStatement("UPDATE rawdataperson SET personid=? WHERE id in (select id from rawdatavl where veranstaltungid=?) AND istutor="
    + tutorFlag + " AND personid=?");
   wrapped.setInt(1, newPersonId);
   wrapped.setInt(2, event.getId().intValue());
   wrapped.setInt(3, oldPersonId);
   int rawPersonCount = wrapped.executeUpdate();
   logger.debug("reassign person rawdataperson: updated " + rawPersonCount + " rows");
   database2.returnPreparedStatement(wrapped);
   wrapped = database2.getPreparedStatement("UPDATE rawdata SET personid=? WHERE id in (select id from rawdatavl where veranstaltungid=?) AND personid=? AND (SELECT tutor from frage WHERE id=frageid)="
    + tutorFlag);
   wrapped.setInt(1, newPersonId);
   wrapped.setInt(2, event.getId().intValue());
   wrapped.setInt(3, oldPersonId);
   int rawCount = wrapped.executeUpdate();
   logger.debug("reassign person rawdata: updated " + rawCount + " rows");
   database2.returnPreparedStatement(wrapped);
   // The comment tables are filtered through frageid, the same way as rawdata. Each update is a
   // separate statement, so these updates do not share a transaction.
   wrapped = database2.getPreparedStatement("UPDATE kommentar SET person=? WHERE veranstaltungid=? AND person=? AND (SELECT tutor from frage WHERE id=frageid)="
    + tutorFlag);
   wrapped.setInt(1, newPersonId);
   wrapped.setInt(2, event.getId().intValue());
   wrapped.setInt(3, oldPersonId);
   int commentCount = wrapped.executeUpdate();
   logger.debug("reassign kommentar: updated " + commentCount + " rows");
   database2.returnPreparedStatement(wrapped);
   wrapped = database2.getPreparedStatement("UPDATE imagecomment SET person=? WHERE veranstaltungid=? AND person=? AND (SELECT tutor from frage WHERE id=frageid)="
    + tutorFlag);
   wrapped.setInt(1, newPersonId);
   wrapped.setInt(2, event.getId().intValue());
   wrapped.setInt(3, oldPersonId);
   int imageCommentCount = wrapped.executeUpdate();
   logger.debug("reassign imagecomment: updated " + imageCommentCount + " rows");
  } finally {
   database2.returnPreparedStatement(wrapped);
  }
 }

}
