/*
 * Counts questionnaire records for one course from the rawdatavl, scans and pendingquestionnaire
 * tables and serves them read-only. doLoad fills the shared TallyCounts with course-wide valid,
 * scanned, unscanned and pending counts and clears the per-person caches. Each public getter calls
 * load() before reading. getPersonCount either reuses the course total or asks loadPersonCounts,
 * which runs the same scan-count logic filtered by person and role and caches one TallyCounts per
 * person in the lecturer or tutor map.
 */
package app.survey;

import java.sql.Connection;
import java.util.HashMap;

final class CourseAnswerStats extends LazyLoadable
{
   private Evaluation course;
   /**
    * Course-wide counts, overwritten by each doLoad run.
    */
   private TallyCounts counts = new TallyCounts();
   /**
    * Per-person counts keyed by Person, one map per role; both are emptied on each doLoad so they
    * are recomputed after a reload.
    */
   private HashMap lecturerCounts = new HashMap();
   private HashMap tutorCounts = new HashMap();

   public CourseAnswerStats(Evaluation course )
   {
      this.course = course;
   }
   
   protected final void bindConnection(Connection cn)
   {
   }
   
   protected final boolean doLoad()
   {
      // Without a stored id nothing can be queried, so the load reports failure and the counts
      // stay as they were.
      if(this.course.getId() == null)
         return false;
      DbStatement ps = null;
      
      try
      {
         // Valid records are those whose durationseconds is zero or more.
         String sql =  "SELECT COUNT(*) FROM rawdatavl WHERE veranstaltungid=? AND (durationseconds >= 0)";
         ps = context.prepare(sql);   
         ps.setInt(1, this.course.getId().intValue());
         ResultReader rs = ps.executeQuery();
         if(ps.hasError())
         {
            return false;
         }
         rs.next();
         this.counts.validCount = rs.getInt(1);
         // Each statement is released before ps is reassigned; the finally block releases
         // whichever one is current, including after an early return.
         context.release(ps);
         
         sql =  "SELECT COUNT(*) FROM rawdatavl WHERE veranstaltungid=?";
         ps = context.prepare(sql);   
         ps.setInt(1, this.course.getId().intValue());
         rs = ps.executeQuery();
         if(ps.hasError())
         {
            return false;
         }
         rs.next();
         int total = rs.getInt(1);
         // Records with negative durationseconds are the ones expected to have scans, e.g. 50 in
         // total and 30 valid gives 20 expected.
         int expected = total - this.counts.validCount;
         context.release(ps);
         
         sql =  "SELECT COUNT(rv.id) FROM rawdatavl rv, scans s WHERE rv.id=s.rawid AND rv.veranstaltungid=? AND s.pageno=1";
         ps = context.prepare(sql);   
         ps.setInt(1, this.course.getId().intValue());
         rs = ps.executeQuery();
         if(ps.hasError())
            return false;
         rs.next();
         this.counts.scannedCount = rs.getInt(1);
         context.release(ps);

         sql =  "SELECT COUNT(DISTINCT rv.id) FROM rawdatavl rv, scans s WHERE rv.id=s.rawid AND rv.veranstaltungid=?";
         ps = context.prepare(sql);   
         ps.setInt(1, this.course.getId().intValue());
         rs = ps.executeQuery();
         if(ps.hasError())
            return false;
         rs.next();
         // Records with any scanned page minus those that have a first-page scan.
         this.counts.unscannedCount = rs.getInt(1) - this.counts.scannedCount;
         
         // When the two scan counts don't add up to the expected number, all expected records are
         // counted as scanned: with expected 20, page-one 18 and distinct 19, unscanned is 1, and
         // 18 plus 1 is 19, so scanned becomes 20 and unscanned 0.
         if(this.counts.scannedCount + this.counts.unscannedCount != expected)
         {
            this.counts.scannedCount = expected;
            this.counts.unscannedCount = 0;
         }
         // reset the cached per-person counts
         this.lecturerCounts.clear();
         this.tutorCounts.clear();
         
         context.release(ps);
         sql =  "SELECT COUNT(*) FROM pendingquestionnaire WHERE veranstaltungid=?";
         ps = context.prepare(sql);   
         ps.setInt(1, this.course.getId().intValue());
         rs = ps.executeQuery();
         rs.next();
         this.counts.pendingCount =  rs.getInt(1);
      } finally
      {
         context.release(ps);
      }
      return true;
   }

   protected final boolean doSave()
   {
      // readonly
      return false;
   }
   
   public final int getTotalCount()
   {
      this.load();
      return this.counts.total();
   }
   
   public final int getUnscannedCount()
   {
      this.load();
      return this.counts.unscannedCount;
   }
   
   public final int getValidCount()
   {
      this.load();
      return this.counts.validCount;
   }

   public final int getPendingCount()
   {
      this.load();
      return this.counts.pendingCount;
   }

   public final int getScannedCount()
   {
      this.load();
      return this.counts.scannedCount;
   }
   
   /**
    * For a lecturer of a course without a parallel, returns the course total; tutors, and
    * lecturers of parallel courses, get the person-filtered total. The course-wide load runs first
    * either way.
    */
   public final int getPersonCount(Person person, boolean lecturer)
   {
      this.load();
      if(lecturer && !ParallelCourseUtil.hasParallel(this.course))
         return this.counts.total();
      TallyCounts tc = loadPersonCounts(person, lecturer);
      return tc.total();
   }

   /**
    * Returns the cached counts for the person from the role's map and queries only on the first
    * request. The new entry is stored before its queries run, so later calls get this same object.
    * istutor is bound to 0 for lecturers and 1 for tutors, and the person must have a non-null id.
    * Valid, expected, scanned and unscanned are derived as in doLoad, restricted to rawdataperson
    * rows for this person.
    */
   private TallyCounts loadPersonCounts(Person person, boolean lecturer)
   {
      HashMap map = lecturer ? lecturerCounts : tutorCounts;
      TallyCounts tc = (TallyCounts) map.get(person);
      if(tc == null)
      {
         tc = new TallyCounts();
         map.put(person, tc);

         DbStatement ps = null;
         
         try
         {
            String sql =  "SELECT COUNT(rp.id) FROM rawdataperson rp, rawdatavl rv WHERE rp.id=rv.id AND rv.veranstaltungid=? AND rp.istutor=? AND rp.personid=? AND rv.durationseconds >= 0";
            ps = context.prepare(sql);   
            ps.setInt(1, this.course.getId().intValue());
            ps.setInt(2, lecturer ? 0 : 1);
            ps.setInt(3, person.getId().intValue());
            ResultReader rs = ps.executeQuery();
            rs.next();
            tc.validCount = rs.getInt(1);
            context.release(ps);
            
            sql =  "SELECT COUNT(rp.id) FROM rawdataperson rp, rawdatavl rv WHERE rp.id=rv.id AND rv.veranstaltungid=? AND rp.istutor=? AND rp.personid=?";
            ps = context.prepare(sql);   
            ps.setInt(1, this.course.getId().intValue());
            ps.setInt(2, lecturer ? 0 : 1);
            ps.setInt(3, person.getId().intValue());
            rs = ps.executeQuery();
            rs.next();
            int total = rs.getInt(1);
            int expectedScans= total - tc.validCount;
            context.release(ps);
            
            sql =  "SELECT COUNT(rp.id) FROM rawdataperson rp, rawdatavl rv, scans s WHERE rp.id=rv.id AND rp.id=s.rawid AND rv.veranstaltungid=? AND rp.istutor=? AND rp.personid=? AND s.pageno=1";
            ps = context.prepare(sql);
            ps.setInt(1, this.course.getId().intValue());
            ps.setInt(2, lecturer ? 0 : 1);
            ps.setInt(3, person.getId().intValue());
            rs = ps.executeQuery();
            rs.next();
            tc.scannedCount = rs.getInt(1);
            context.release(ps);
            
            sql =  "SELECT COUNT(distinct rp.id) FROM rawdataperson rp, rawdatavl rv, scans s WHERE rp.id=rv.id AND rp.id=s.rawid AND rv.veranstaltungid=? AND rp.istutor=? AND rp.personid=?";
            ps = context.prepare(sql);
            ps.setInt(1, this.course.getId().intValue());
            ps.setInt(2, lecturer ? 0 : 1);
            ps.setInt(3, person.getId().intValue());
            rs = ps.executeQuery();
            rs.next();
            tc.unscannedCount = rs.getInt(1) - tc.scannedCount;
            
            if(tc.scannedCount + tc.unscannedCount != expectedScans)
            {
               tc.scannedCount = expectedScans;
               tc.unscannedCount = 0;
            }
         } finally
         {
            context.release(ps);
         }
      }
      return tc;
   }
}
