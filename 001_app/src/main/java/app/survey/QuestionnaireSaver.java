/*
 * Progress task that writes edited questionnaire catalogs to the database and reports progress in
 * three bands: catalogs up to 90 percent, queued elements up to 95, removed catalogs up to 100.
 * Each catalog passes through saveCatalogWithProgress, which saves its block tree recursively via
 * saveBlockContents and saveQuestionBlock and then saves its indicators. Static fields hold the
 * running task, a progress counter and the queue of elements handled after saving, so the static
 * saveCatalog entry also works without a running task. setCatalogs and setDeletedCatalogs must be
 * called before execute.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Progress-Task zum Speichern einer Liste
 * von QuestionCatalog2s.
 */
public class QuestionnaireSaver extends ProgressTask {
  private static final Logger log = Logger.getLogger(QuestionnaireSaver.class);
  private static final String progressTitle = Messages.getMessage("saveqc.pr.title", new Object[0]);
  private Vector catalogs;
  private List deletedCatalogs;
  /**
   * Shared by all static methods: saveBlockContents adds each block's dependents, and execute or
   * saveCatalog drains the queue afterwards.
   */
  private static List deletedElements = new ArrayList();
  private SqlErrorHandler progressMonitor;
  /**
   * Together with exceptions, collects failures during execute. If either list is non-empty at the
   * end, the task reports the failures and fails.
   */
  List sqlErrors = new ArrayList();
  private List exceptions = new ArrayList();
  /**
   * Set only while execute runs, and the static save methods report progress only when it is
   * non-null.
   */
  private static QuestionnaireSaver currentSaver = null;
  /**
   * Progress counters for one catalog: the total is set before its blocks are saved, and the count
   * rises once per child visited.
   */
  private static int totalQuestions = 0;
  private static int processedCount = 0;

  public QuestionnaireSaver() {
    progressMonitor = new SqlErrorListener(this);
  }

  @Override
  public final void execute() {
    // Clearing the shared state first keeps results of an earlier run out of this one.
    currentSaver = this;
    sqlErrors.clear();
    exceptions.clear();
    deletedElements.clear();
    ListenerRegistry.addSqlListener(progressMonitor);
    try {
      QuestionCatalogModel catalog;
      int currentPlace = 0;
      int amount = catalogs.size();
      // Each catalog gets an equal slice of the first 90 percent, so with 3 catalogs the second
      // one runs from 30 to 60. With no catalogs the loop never runs, so the infinite step is
      // never used.
      double step = 90.0 / amount;
      for (Iterator i = catalogs.iterator(); i.hasNext();) {
        catalog = (QuestionCatalogModel) i.next();
        double start = currentPlace * 90.0 / amount;
        setProgressPercent((int) start, progressTitle, Messages.getMessage("saveqc.pr.savingqc", new Object[]{catalog.getOwnTitle()}));
        try {
          saveCatalogWithProgress(catalog, (int) start, (int) (start + step), currentPlace++);
        } catch (IllegalStateException ex) {
          log.error("While saving: ", ex);
          exceptions.add(ex);
        } catch (NullPointerException ex) {
          log.error("While saving: ", ex);
          exceptions.add(ex);
        }
      }
      // Queued elements are handled only after all catalogs are saved, because saving is what
      // fills the queue.
      currentPlace = 0;
      amount = deletedElements.size();
      for (Iterator i = deletedElements.iterator(); i.hasNext();) {
        CatalogItem ref = (CatalogItem) i.next();
        setProgressPercent((int) (90.0 + currentPlace++ * 5.0 / amount), progressTitle, Messages.getMessage("saveqc.pr.deleteelements", new Object[0]));
        if (ref.getDbId() != null) {
          if (log.isDebugEnabled())
            log.debug("Deleting element " + ref + "; Id: " + ref.getDbId());
          try {
            ref.refresh();
          } catch (IllegalStateException ex) {
            log.error("While deleting element " + ref, ex);
            exceptions.add(ex);
          } catch (NullPointerException ex) {
            log.error("While deleting element " + ref, ex);
            exceptions.add(ex);
          }
        }
      }

      currentPlace = 0;
      amount = deletedCatalogs.size();
      for (Iterator i = deletedCatalogs.iterator(); i.hasNext();) {
        catalog = (QuestionCatalogModel) i.next();
        setProgressPercent((int) (95.0 + currentPlace++ * 5.0 / amount), progressTitle, Messages.getMessage("saveqc.pr.deletecatalogs", new Object[0]));
        if (catalog.getDbId() != null) {
          if (log.isDebugEnabled())
            log.debug("Deleting catalog " + catalog + "; Id: " + catalog.getDbId());
          try {
            catalog.refresh();
          } catch (IllegalStateException ex) {
            log.error("While deleting catalog " + catalog, ex);
            exceptions.add(ex);
          } catch (NullPointerException ex) {
            log.error("While deleting catalog " + catalog, ex);
            exceptions.add(ex);
          }
        }
      }
    } finally {
      // Runs even after an uncaught exception: the catalogs are reloaded and the task and listener
      // are unregistered before the error check.
      MainFrame.requireOpenEvaluation().reloadCatalogs();
      currentSaver = null;
      ListenerRegistry.removeSqlListener(progressMonitor);
      // Throwing here replaces any exception already leaving the try block, so the partial-save
      // message is what surfaces.
      if (!sqlErrors.isEmpty() || !exceptions.isEmpty()) {
        StringBuffer buf = new StringBuffer(Messages.getMessage("saveqc.er.erroroccured", new Object[0]));
        buf.append("\n");
        for (Iterator i = sqlErrors.iterator(); i.hasNext();) {
          SQLException ex = (SQLException) i.next();
          if (ex != null) {
            buf.append(Stuff.formatException(ex));
            buf.append("\n");
          }
        }

        for (Iterator i = exceptions.iterator(); i.hasNext();) {
          Exception ex = (Exception) i.next();
          if (ex != null) {
            buf.append(Stuff.formatException(ex));
            buf.append("\n");
          }
        }

        ListenerRegistry.notifyError(Messages.getMessage("saveqc.er.titlemailbox", new Object[]{Messages.getMessage("errordialog.bt.extended", new Object[0])}), new ExamException(this, buf.toString()), false);
        throw new ControlledFailureException(Messages.getMessage("saveqc.er.qconlypartiallysaved", new Object[0]));
      }
    }
  }

  public static QuestionCatalog saveCatalog(QuestionCatalogModel catalog) {
    QuestionCatalog c = saveCatalogWithProgress(catalog, 0, 100, 0);
    // Without a running task nothing else drains the queue, so it is processed here and always
    // emptied, even when a refresh throws.
    if (currentSaver == null) {
      try {
        for (Iterator i = deletedElements.iterator(); i.hasNext();) {
          CatalogItem ref = (CatalogItem) i.next();
          if (ref.getDbId() != null)
            ref.refresh();
        }
      } finally {
        deletedElements.clear();
      }
    }
    return c;
  }

  private static QuestionCatalog saveCatalogWithProgress(QuestionCatalogModel catalog, int startValue, int endValue, int place) {
    Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
    Integer id = catalog.getDbId();

    // Only catalogs flagged as transient that are either unfinished or have an empty comment are
    // fully rewritten. All other catalogs only get their place updated in the else branch.
    if (catalog.isTransient() && (!catalog.isFinished() || catalog.isCommentEmpty())) {
      // Resets the counters that saveBlockContents uses to scale progress across the whole catalog
      // tree.
      totalQuestions = catalog.countAllElements();
      processedCount = 0;

      // bereits gespeicherte, geänderte Indikatoren vorab bereinigen
      String indicatorText = Messages.getMessage("saveqc.pr.savingindicatorsfor", new Object[]{catalog.getOwnTitle()});
      List ind = catalog.getQuestionBlocks();
      int index = 0;
      int amount = ind.size();
      // Stored indicators that were edited lose their question links now, and saveIndicators adds
      // the links back after the blocks are saved. Unchanged indicators are skipped.
      for (Iterator indicatorIter = ind.iterator(); indicatorIter.hasNext();) {
        Indicator inds = (Indicator) indicatorIter.next();
        if (currentSaver != null)
          currentSaver.reportRangeProgress(index++, amount, startValue, startValue + 3, progressTitle, indicatorText);
        Integer indicatorId = inds.getDbId();
        if (inds.isModifiable() && indicatorId != null) {
          if (!inds.isTransient()) {
            if (log.isDebugEnabled())
              log.debug("Not processing indicator " + inds + ". It has not been modified.");
            continue;
          }
          StoredIndicator i2 = StoredIndicator.loadFromDatabase(indicatorId);
          i2.clearQuestions();
          i2.finish();
        }
      }

      if (log.isDebugEnabled())
        log.debug("Processing catalog " + catalog);
      // The sort index doubles as the id of the catalog's top block, and a catalog without one
      // stores the id of the block just obtained.
      StoredQuestionBlock topBlock = loadSheet(catalog.getSortIndex());
      if (catalog.getSortIndex() == null)
        catalog.setSortIndex(topBlock.getId());
      // The top block has no parent and no heading. Passing place 1 stores it at place 2, because
      // saveBlockContents adds one.
      StoredQuestionBlock savedBlock = saveBlockContents(catalog, topBlock, false, null, Integer.valueOf(1), startValue + 3, endValue - 5);

      QuestionCatalog c;
      // A catalog without an id is created at the current position and takes the new id. An
      // existing catalog is loaded and its name, description and about text are overwritten.
      if (id == null) {
        c = QuestionCatalog.create(catalog.getOwnTitle(), evaluation, catalog.getText(), catalog.getAbout(), place);
        c.setTopBlock(savedBlock);
        c.finish();
        catalog.setDbId(c.getId());
      } else {
        c = QuestionCatalog.loadFromDatabase(id);
        c.setName(catalog.getOwnTitle());
        c.setDescription(catalog.getText());
        c.setAbout(catalog.getAbout());
      }

      c.setAlignment(catalog.getLayout());
      if (Initializer.isKlaus()) {
        QuestionCatalog KL_laus = KlausApplication.ensureIdNumberMark();
        KL_laus.setAlignment(catalog.getLayout());
        KL_laus.finish();
      }

      // Each catalog text field is copied to a differently named stored field. The pairing is
      // fixed here, so changing either side means changing this mapping.
      c.setMultipleSelectText(catalog.getHeaderText());
      c.setTutorText(catalog.getNotice());
      c.setNumberQuestionText(catalog.getFooterText());
      c.setNumberRecoTextWithFormat(catalog.getClosingText());
      c.setNumberRecoTextWithoutFormat(catalog.getRemark());
      c.setChooseTutorText(catalog.getHint());
      c.setChooseLecturerText(catalog.getSummary());
      c.setPageCountText(catalog.getComment());
      c.setFreetextAnswersPublicText(catalog.getInfo());
      String ft_realemberMessage = catalog.getDetailText();
      c.setQuestionnaireTitleText(catalog.getExtra());
      c.setFreetextMarksInstructionText(ft_realemberMessage);
      if (Initializer.isKlaus()) {
        QuestionCatalog KL_laus = KlausApplication.ensureIdNumberMark();
        KL_laus.setFreetextMarksInstructionText(ft_realemberMessage);
        KL_laus.finish();
      }

      // Runs after the blocks, so every child question already has the id that saveIndicators
      // loads it by.
      saveIndicators(catalog, endValue - 5, endValue);

      Choice scoreType;
      // A scoring scheme is written to the property only when it differs from the stored choice,
      // and only then are score caches cleared. The property is finished in both cases.
      if ((scoreType = catalog.getScoringScheme()) != null) {
        DefaultProperty prop = DefaultProperty.getProperty("klaus.scoring_algorithm", MainFrame.requireOpenFach());
        Choice choice;
        if (!(choice = ReportTypes.findById(prop.getInt())).equals(scoreType)) {
          prop.setValue(String.valueOf(scoreType.getId()));
          ScoreCalculator.clearCaches();
        }

        prop.finish();
      }

      c.finish();
      return c;
    }
    else {
      QuestionCatalog c = QuestionCatalog.loadFromDatabase(id);
      // Catalogs that are not rewritten only get their position: finished ones through the
      // evaluation, others directly and only when the position changed.
      if (catalog.isFinished()) {
        evaluation.setCatalogPlace(c, place);
        evaluation.finish();
      }
      else if (place != c.getPlace()) {
        c.setPlace(place);
        c.finish();
      }

      return c;
    }
  }

  private static void saveIndicators(QuestionCatalogModel catalog, int startValue, int endValue) {
    String realText = Messages.getMessage("saveqc.pr.savingindicatorsfor", new Object[]{catalog.getOwnTitle()});
    List ind = catalog.getQuestionBlocks();
    int index = 0;
    int amount = ind.size();
    // Places start at 1 and are used only by indicators that are written. For indicators A without
    // questions, B and C, B gets place 1 and C gets place 2.
    int place = 1;
    boolean newIndicator = false;
    for (Iterator indicatorIter = ind.iterator(); indicatorIter.hasNext();) {
      Indicator inds = (Indicator) indicatorIter.next();
      if (currentSaver != null)
        currentSaver.reportRangeProgress(index++, amount, startValue, endValue, progressTitle, realText);
      if (inds.isModifiable()) {
        // An indicator left without questions is refreshed and skipped rather than stored.
        if (inds.getChildren().isEmpty()) {
          inds.refresh();
          continue;
        }
        newIndicator = inds.isTransient();
        if (!newIndicator && log.isDebugEnabled())
          log.debug("Just setting new place for indicator " + inds + ".");
        Integer id = inds.getDbId();
        String name = inds.getOwnTitle();
        String shortName = inds.getIndicatorDescription();
        ScoreRule meassureType = inds.getGroup();
        Importance target = inds.getTarget();
        StoredIndicator i2;
        // New indicators are created with all fields. Stored indicators get their fields
        // overwritten only when modified, but always get a new place.
        if (id == null)
          i2 = StoredIndicator.create(new PersistentEntry(name, shortName, meassureType, target, place++));
        else {
          i2 = StoredIndicator.loadFromDatabase(id);
          if (newIndicator) {
            i2.setName(name);
            i2.setUserId(shortName);
            i2.setType(meassureType);
            i2.setImportance(target.getValue());
          }
          i2.setPlace(place++);
        }
        // The question list is replaced only for modified indicators, matching the links cleared
        // earlier in saveCatalogWithProgress.
        if (newIndicator) {
          List questions = new ArrayList();
          for (Iterator questionIter = inds.getChildren().iterator(); questionIter.hasNext();) {
            AbstractQuestion q = (AbstractQuestion) questionIter.next();
            if (log.isDebugEnabled())
              log.debug("Adding question " + q.describe(false));
            questions.add(Question.loadFromDatabase(q.getDbId()));
          }
          i2.setQuestions(questions);
        }
        i2.finish();
      }
    }
  }

  private static StoredQuestionBlock saveQuestionBlock(QuestionBlock qb, StoredQuestionBlock parent, Integer place, int startValue, int endValue) {
    if (log.isDebugEnabled())
      log.debug("Processing question block " + qb);
    QuestionBlock model = qb;
    // A block without an id gets a stored block from loadSheet, and that block's id is written
    // back so the next save reuses it.
    StoredQuestionBlock qb2 = loadSheet(qb.getDbId());
    if(qb.getDbId() == null)
      qb.setDbId(qb2.getId());
    qb2.setName(qb.getOwnTitle());
    qb2.setRandomized(qb.isRandomized());
    qb2.setLayout(qb.getIterationMode());
    // Page breaks are rebuilt from the block's filter items. Each item becomes a rule holding the
    // loaded question, the filter mode, the block and the chosen answers as notes.
    qb2.clearPageBreaks();
    for (int i = 0; i < qb.getItemCount(); i++) {
      FilterState filter = qb.getItem(i);
      SessionData rule = new SessionData(Question.loadFromDatabase(filter.getQuestion().getDbId()),
          filter.getFilterMode(), filter.getBlock());
      rule.getNotes().addAll(filter.getChoices());
      qb2.addPageBreak(rule);
    }

    boolean insertedHeading = false;
    String title = qb.getOwnTitle();
    Question headingQuestion = null;
    if (qb.getHeadingQuestionId() != null)
      headingQuestion = Question.loadFromDatabase(qb.getHeadingQuestionId());
    // A mandatory block with a non-blank title keeps that title as a heading question at position
    // 1, and the stored block's name is cleared. Otherwise any existing heading is deleted and its
    // id dropped.
    if (qb.isMandatory() && title != null && title.trim().length() > 0) {
      String paper = qb.getPaperNumber();
      String paperNotes = qb.getHint();
      if (headingQuestion != null) {
        // The heading is written only when its text, paper number or paper note differs under
        // Messages.equalsLocalized.
        if (!Messages.equalsLocalized(title, headingQuestion.getText()) || !Messages.equalsLocalized(paper, headingQuestion.getQuestionNumberPaper()) || !Messages.equalsLocalized(paperNotes, headingQuestion.getQuestionNotePaper())) {
          log.debug("Heading has changed.");
          headingQuestion.setText(title);
          headingQuestion.setPosition(Integer.valueOf(1));
          headingQuestion.setQuestionNumberPaper(paper);
          headingQuestion.setQuestionNotePaper(paperNotes);
          headingQuestion.finish();
        }
      } else {
        log.debug("New heading.");
        // The new heading's id is kept on the model, so the next save updates that heading instead
        // of creating another.
        Question heading = Question.createSubHeading(title, qb2, Integer.valueOf(1), Boolean.FALSE);
        qb.setHeadingQuestionId(heading.getId());
        heading.setQuestionNumberPaper(paper);
        heading.setQuestionNotePaper(paperNotes);
        heading.finish();
      }
      // Tells saveBlockContents to shift all children one position down, behind the heading.
      insertedHeading = true;
      qb2.setName((String) null);
    } else {
      if (headingQuestion != null) {
        log.debug("Heading obsolete.");
        headingQuestion.delete();
      }
      qb.setHeadingQuestionId((Integer) null);
    }

    return saveBlockContents(model, qb2, insertedHeading, parent, place, startValue, endValue);
  }

  private static StoredQuestionBlock saveBlockContents(AbstractQuestionBlock aqb, StoredQuestionBlock qb2, boolean insertedHeading, StoredQuestionBlock parent, Integer place, int startValue, int endValue) {
    String title = aqb.getOwnTitle();
    String realText;
    if (title != null)
      realText = Messages.getMessage("saveqc.pr.savingqbwname", new Object[]{title});
    else
      realText = Messages.getMessage("saveqc.pr.savingqbwoname", new Object[0]);
    // Block fields are written and finished before the children, which are attached to this block
    // below.
    qb2.setParent(parent);
    // Places are one-based while the incoming place counts from 0. For example, child index 2 of a
    // block without a heading is stored at place 3.
    qb2.setPlace(place.intValue() + 1);
    qb2.clearPageBreakPositions();
    qb2.finish();
    for (int i = 0; i < aqb.getChildCount(); i++) {
      // Incremented for every child, modifiable or not. Progress is reported only for modifiable
      // children, and only when a task runs with a non-negative range.
      processedCount++;
      CatalogItem element = aqb.getChildAt(i);
      if (element.isModifiable()) {
        if (currentSaver != null && startValue >= 0 && endValue >= 0)
          currentSaver.reportRangeProgress(processedCount, totalQuestions, startValue, endValue, progressTitle, realText);
        if (!element.isTransient() & log.isDebugEnabled())
          log.debug("Just setting new place for " + Stuff.abbreviate(element.toString(), 30) + " (" + element.describe(false) + ")");
        // With a heading at position 1, child i goes to position i + 2 instead of i + 1.
        int heading = insertedHeading ? 1 : 0;
        // Deletable elements are handled as sub-blocks: modified ones are saved recursively, and
        // the others only get their new place.
        if (element.isDeletable()) {
          QuestionBlock subsheet = element.getFormatter();
          if(element.isTransient())
          {
            StoredQuestionBlock subSheet2 = saveQuestionBlock(subsheet, qb2, Integer.valueOf(i + heading), startValue, endValue);
            if(subsheet.getDbId() == null)
              subsheet.setDbId(subSheet2.getId());
          }
          else
          {
            StoredQuestionBlock subSheet2 = StoredQuestionBlock.findById(subsheet.getDbId().intValue());
            subSheet2.setPlace(i + heading + 1);
            subSheet2.finish();
          }
        } else {
          Question question;
          Integer questionId;
          // A question without an id is obtained through findChild for this block and position,
          // and its id is stored on the element. If findChild returns null, nothing further
          // happens.
          if ((questionId = element.getDbId()) == null) {
            if (log.isDebugEnabled())
              log.debug("Creating new Frage for " + element);
            if ((question = element.findChild(qb2, i + heading + 1)) != null)
              element.setDbId(question.getId());
          } else {
            question = Question.loadFromDatabase(questionId);
            // Only modified questions get their data attached and are moved into this block. Every
            // question found gets its new position.
            if (element.isTransient()) {
              if (log.isDebugEnabled())
                log.debug("Setting values (#" + questionId + ")" + " in #" + question.getId() + " for " + Stuff.abbreviate(element.toString(), 30) + " (" + element.describe(false) + ")");
              element.attachChild(question);
            }
          }
          if (question != null) {
            if (element.isTransient())
              question.setQuestionBlock(qb2);
            question.setPosition(Integer.valueOf(i + heading + 1));
            question.finish();
            // written: unchanged until the next edit, so a later save keeps what is stored since (the variants' ids)
            element.attachListener();
          }
        }
      }
    }

    CatalogItem element;
    // The block's dependents are queued for the pass after saving. The loop runs backwards, so
    // they are queued in reverse order.
    for (int i = aqb.getDependentCount() - 1; i >= 0; i--) {
      element = aqb.getDependent(i);
      deletedElements.add(element);
    }

    // The block is finished a second time after its children are written, and then refreshChildren
    // is called on it.
    qb2.finish();
    qb2.refreshChildren();
    return qb2;
  }

  private static StoredQuestionBlock loadSheet(Integer questionBlock) {
    // A known id loads that block. Without an id, findByData is called with default values to
    // obtain the block.
    if (questionBlock != null) {
      return StoredQuestionBlock.findById(questionBlock.intValue());
    } else {
      return StoredQuestionBlock.findByData(new EventRecord(null, null, Integer.valueOf(0), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
    }
  }

  @Override
  public final int getPriority() {
    return 1;
  }

  @Override
  public final String getActionName() {
    return Messages.getMessage("saveqc.ti", new Object[0]);
  }

  public final void setCatalogs(Collection catalogs) {
    // The given collection is copied into an internal Vector that is reused across calls, so later
    // changes to the caller's collection do not affect the task.
    if (this.catalogs == null) {
      this.catalogs = new Vector();
    } else {
      this.catalogs.clear();
    }

    this.catalogs.addAll(catalogs);
  }

  public final void setDeletedCatalogs(List deletedCatalogs) {
    // Stores the list itself, not a copy.
    this.deletedCatalogs = deletedCatalogs;
  }
}
