/*
 * Deletes one evaluation and every row that depends on it in a single database transaction, and
 * reports progress as it goes. When help mode is on, execute first locks the evaluation's subject
 * for the current user and turns a failed lock into an EvaluationException with a German message.
 * It then deletes the evaluation's data in stages: usage rows, the auth domain and its tokens if
 * nothing else uses them, and the first statement list. Next it loads the catalog updates, runs
 * the second statement list and commits. The catalog updates run only after the commit. In a
 * finally block it closes the statements, ends the transaction and releases the lock.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * deletes the given evaluation.
 */
public class EvaluationDeleteAction extends ObjectBoundAction {

  /**
   * Logs lock failures caused by SQL errors, statement-close failures and each delete statement at
   * debug level.
   */
  private static final Logger log = Logger.getLogger(EvaluationDeleteAction.class);

  /**
   * when set, no data change is dispatched after the deletion.
   */
  private boolean silent;

  /**
   * Always returns null, so the action is never reported as disabled.
   */
  public String getDisabledReason(Evaluation2 e) {
    return null;
  }

  @Override
  public String getLabel(Object o) {
    // Delegates to getDisabledReason, so the label for any evaluation is null.
    return getDisabledReason((Evaluation2) o);
  }

  @Override
  public final String getLabel() {
    return null;
  }

  @Override
  public final void execute() {
    {
    // The subject is kept in a final local because the finally block unlocks the same subject.
    final Subject f = ((Evaluation2) value).getFaculty();
    // Locking happens only in help mode, and the same check guards the unlock in the finally
    // block. When locking fails, the exception is thrown before the try block, so no unlock runs
    // for a lock that was never taken.
    if (MainFrame.isHelpEnabled()) {
      try {
        LockManager.getInstance().lock(MainFrame.getUser(), Initializer.getClientId(), f.getId().intValue(), 30);
      } catch (ReasonException e) {
        String message;
        // The message is chosen by the failure reason: another user holds the lock, an SQL error
        // (which is also logged) or any other reason.
        if (e.reason == LockFailureReason.LOCKED_BY_OTHER_USER) {
          // For this reason the exception's code carries the user id of the current lock holder.
          User u = User.findById(e.code);
          message = MessageFormat.format("Eine Betreuerin oder ein Betreuer ({0}) benutzen im Moment das Fach {1}.", u.getShortInfo(), f.getDisplayName());
        } else if (e.reason == LockFailureReason.SQLEXCEPTION) {
          message = MessageFormat.format("Das Fach {0} konnte aus technischen Gründen nicht für Sie reserviert werden.", f.getDisplayName());
          log.error("SQLException while locking DB: ", e.sqlException);
        } else {
          message = MessageFormat.format("Das Fach {0} konnte nicht für Sie reserviert werden.", f.getDisplayName());
        }
        throw new EvaluationException("Die Evaluation kann nicht gelöscht werden.", message);
      }
    }
    ConnectionPool pool = Initializer.getDataModel();
    // Every statement below runs on this one connection, so the commit further down covers all the
    // deletions.
    Connection conn = pool.beginTransaction();
    // Stays null on success; endTransaction receives it in the finally block and can tell a failed
    // run from a good one.
    SQLException problem = null;
    // Collects the statements made through prepare so the finally block can close them whether the
    // run succeeds or fails.
    List<PreparedStatement> statements = new ArrayList<PreparedStatement>();
    try {
      // first wurdebenutzt
      String message = "Evaluation " + ((Evaluation2) value).getLabel() + " wird gelöscht";
      setProgressPercent(3, message, message);
      // Usage rows for the evaluation's courses are removed before any other deletion.
      String sqls = "DELETE FROM wurdebenutzt WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)";
      PreparedStatement pstmt = prepare(conn, sqls, statements);
      pstmt.setInt(1, ((Evaluation2) value).getId());
      pstmt.executeUpdate();
      // now the token and authdomain stuff. This is a bit more involved.
      sqls = "SELECT authdomainid FROM eval2domain WHERE evalid=?";
      pstmt = prepare(conn, sqls, statements);
      pstmt.setInt(1, ((Evaluation2) value).getId());
      ResultSet rs = pstmt.executeQuery();
      // Only the first auth domain linked to the evaluation is handled here; further links are
      // removed later by the eval2domain statement in deleteStatements.
      if (rs.next()) {
        final int id = rs.getInt(1);
        log.debug("authdomian id " + id + " found.");
        // The link to this evaluation is removed first, so the counts below only see the domain's
        // other uses.
        final String sqls2 = "DELETE FROM eval2domain WHERE evalid=? AND authdomainid=?";
        PreparedStatement pstmt2 = prepare(conn, sqls2, statements);
        pstmt2.setInt(1, ((Evaluation2) value).getId());
        pstmt2.setInt(2, id);
        pstmt2.executeUpdate();
        // use counts of this domain in other evaluations:
        sqls = "SELECT COUNT(*) FROM eval2domain WHERE authdomainid=?";
        pstmt2 = prepare(conn, sqls, statements);
        pstmt2.setInt(1, id);
        rs = pstmt2.executeQuery();
        // COUNT(*) always yields exactly one row, so next() is not checked.
        rs.next();
        int uses = rs.getInt(1);
        // uses of this domain in courses:
        sqls = "SELECT COUNT(*) FROM va2domain WHERE authdomainid=?";
        pstmt2 = prepare(conn, sqls, statements);
        pstmt2.setInt(1, id);
        rs = pstmt2.executeQuery();
        rs.next();
        uses += rs.getInt(1);
        log.debug("still " + uses + " uses of authdomain");
        // The domain is removed only when both counts are zero. For example, with 0 other
        // evaluations and 2 course links, uses is 2 and the domain and its tokens stay.
        if (uses == 0) {
          log.debug("deleting from token, authdomain");
          // Usage rows that refer to the domain's tokens go first, then the tokens, then the
          // domain itself, so children are always deleted before their parents.
          sqls = "DELETE FROM wurdebenutzt WHERE token in (SELECT textrep FROM token WHERE authdomainid=?)";
          pstmt2 = prepare(conn, sqls, statements);
          pstmt2.setInt(1, id);
          pstmt2.executeUpdate();

          sqls = "DELETE FROM token WHERE authdomainid=?";
          pstmt2 = prepare(conn, sqls, statements);
          pstmt2.setInt(1, id);
          pstmt2.executeUpdate();

          sqls = "DELETE FROM authdomain WHERE id=?";
          pstmt2 = prepare(conn, sqls, statements);
          pstmt2.setInt(1, id);
          pstmt2.executeUpdate();
        }
      }
      String[] dels = this.deleteStatements;

      // The first list fills progress from 5 to 40. It removes domain links, answers, comments,
      // scans, raw and pending data, default catalogs and the course-to-catalog links.
      runDeleteStatements(conn, dels, 5, 40, message);

      // Catalog permutations are loaded on this connection before the second list deletes the
      // courses, types and the evaluation row.
      PendingUpdate toDo = prepareCatalogs(conn, 40, 60);

      runDeleteStatements(conn, this.deleteCatalogStatements, 60, 99, message);
      // The pending catalog updates run only after a successful commit; an SQLException before
      // this point skips them.
      conn.commit();
      // run the prepared catalog operations after commit.
      toDo.update();

      ((Evaluation2) value).begin();
      if (!this.silent) {
        DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());
      }

    } catch (SQLException e) {
      log.error("while commiting ", e);
      problem = e;
      throw new EvaluationException("Die Evaluation konnte nicht gelöscht werden. ", e);
    } finally {
      // A failure while closing one statement is only logged, so the remaining statements still
      // get closed and the transaction still ends.
      for (PreparedStatement s : statements) {
        try {
          s.close();
        } catch (SQLException ex) {
          log.warn("while closing statement ", ex);
        }
      }
      pool.endTransaction(conn, problem);
      if (MainFrame.isHelpEnabled()) {
      LockManager.getInstance().unlock(MainFrame.getUser(), Initializer.getClientId(), f.getId().intValue());
      }
    }
    }
  }

  /**
   * Runs each statement with the evaluation id as parameter and reports the progress.
   */
  private void runDeleteStatements(Connection conn, String[] dels, int progressStart, int progressEnd, String message) throws SQLException {
    {
      int step = 0;
      for (String string : dels) {
        // step starts at 0, so the first report is made before the first statement runs and the
        // last one before the final statement runs.
        reportScaledProgress(step++, dels.length, progressStart, progressEnd, message, message);
        String sqls = string;
        // These statements are closed right after use, not through the shared list. Each string
        // must contain exactly one placeholder, and it is bound to the evaluation id.
        PreparedStatement pstmt = conn.prepareStatement(sqls);
        try {
          pstmt.setInt(1, ((Evaluation2) value).getId());
          log.debug(sqls);
          pstmt.executeUpdate();
        } finally {
          pstmt.close();
        }
      }
    }
  }

  /**
   * Prepares a statement and records it so that it is closed when the transaction ends.
   */
  private static PreparedStatement prepare(Connection conn, String sql, List<PreparedStatement> opened) throws SQLException {
    // The caller must close the statement or pass the list to a cleanup loop; execute does this in
    // its finally block.
    PreparedStatement pstmt = conn.prepareStatement(sql);
    opened.add(pstmt);
    return pstmt;
  }

  /**
   * Prepares the per-catalog operations that are run after the commit.
   */
  private PendingUpdate prepareCatalogs(Connection conn, int progressStart, int progressEnd) throws SQLException {
    final List<QuestionCatalog> catalogs = ((Evaluation2) value).getCatalogs();
    List<PendingUpdate> ops = new ArrayList<PendingUpdate>();
    int progress = 0;
    for (QuestionCatalog c0 : catalogs) {
      // The catalog name shown as progress text is shortened to 45 characters.
      String name = Stuff.abbreviate("Katalog " + c0.getName(), 45);
      // Progress is reported between 40 and 60, one step per catalog, and the composite runs the
      // collected operations later.
      reportScaledProgress(progress++, catalogs.size(), 40, 60, name, name);
      ops.add(c0.loadPermutations(conn));
    }
    return new CompositeRunnable(ops);
  }

  @Override
  public final String getActionName() {
    return "Evaluation löschen";
  }

  @Override
  public final int getPriority() {
    return 1;
  }

  /**
   * @param silent the silent to set
   */
  public final void setSilent(boolean silent) {
    this.silent = silent;
  }

  /**
   * These SQL statements are executed for a plain deletion of the evaluation 
   */
  private String[] deleteStatements = new String[] {
      // first these associations which are not evluations <-> catalogs:
      // vas 2 domain:
      "DELETE FROM va2domain where veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      // eval 2 domain:
      "DELETE FROM eval2domain WHERE evalid=?",

      // delete the bewertung and comments from questions:
      "DELETE FROM bewertung WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM kommentar WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM imagecomment WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      // after comments now scans

      "DELETE FROM rawdata WHERE id in (SELECT id from rawdatavl where veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?))",

      "DELETE FROM scans WHERE rawid in (SELECT id from rawdatavl where veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?))",

      // now delete rawdata
      // all chosen persons:
      "DELETE FROM rawdataperson WHERE id IN (SELECT id FROM rawdatavl WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?))",

      // pending data and questionnaires

      "DELETE FROM pendingdata WHERE pendingid IN (SELECT id FROM pendingquestionnaire WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?))",
      "DELETE FROM pendingquestionnaire WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",

      "DELETE FROM rawdatavl WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",

      // catalogs of the type to be deleted are no longer available:
      "DELETE FROM defaultcatalog WHERE vatyp in (SELECT id FROM vatyp WHERE evalid=?)",
      "DELETE FROM vatokatalog WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)" };

  /**
   * Runs after the catalogs are prepared, with progress from 60 to 99. Links to courses go first,
   * then the courses, their types and categories, then the evaluation-level tables, and the
   * evaluation row comes last; each statement takes only the evaluation id.
   */
  private String[] deleteCatalogStatements = new String[] {
      // vas zu Dozenten, Tutoren
      "DELETE FROM istdozent WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM isttutor WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM vaatt WHERE id IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM linkedvas WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM questionnare WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",
      "DELETE FROM vaabo WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)",

      "DELETE FROM veranstaltung WHERE evalid=?",
      "DELETE FROM vatyp WHERE evalid=?",
      "DELETE FROM categoryatt WHERE id IN (SELECT id FROM category WHERE evalid=?)",
      "DELETE FROM category WHERE evalid=?",

      "DELETE FROM evalproperties where evalid=?",
      "DELETE FROM resultparam where evalid=?",
      "DELETE FROM auth where evalid=?",
      "DELETE FROM linkedcatalogs where evalid=?",
      "DELETE FROM tombola where evalid=?",
      "DELETE FROM evalpagetowebbox where evalid=?",

      "DELETE FROM gewinn WHERE evalid=?",

      "DELETE FROM evaluationatt where id=?",
      "DELETE FROM evaluation where id=?", };

}
