/*
 * Builds QuestionCatalogModel trees for the catalogs linked to the open evaluation and reports
 * progress along the way. execute gives each linked catalog a percent band and calls
 * buildCatalogInRange. That method fills the model's blocks recursively through buildBlock, then
 * attaches indicators whose questions it finds with findQuestion. Progress state lives in static
 * fields: instance is set only while execute runs, and questionCount and processedCount are reset
 * for each catalog and advanced by buildBlock. The built models collect in catalogs.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/*
 * task that builds the question catalogs of the open evaluation.
 */
public class CatalogLoader extends ProgressTask {
	private static final Logger log = Logger.getLogger(CatalogLoader.class);

    /**
     * Resolved once when the class loads and shared by every progress report.
     */
    private final static String title = Messages.getMessage("loadqc.pr.title", new Object[0]);

    /**
     * Models from the last execute run, in the order of getCatalogLinks. The vector is cleared at
     * the start of each run.
     */
    private Vector catalogs = new Vector();
    
    /**
     * Points to the running task only during execute. The static builders check it before
     * reporting, so buildCatalog called on its own reports no progress.
     */
    private static CatalogLoader instance;
    
    /** the amount of questions in the current catalog. */
    private static int questionCount;
    
    /** the amount of questions loaded at the given point. */
    private static int processedCount;
    
    @Override
    public final void execute() {
    	instance = this;
    	
        final Evaluation2 eval = MainFrame.requireOpenEvaluation();
        
        // catalogCount comes from countCatalogs, while the loop walks getCatalogLinks. The percent
        // bands assume that both agree.
        final int catalogCount = eval.countCatalogs();
        // Both caches are cleared before the first model of this run is built.
        EvalScheme.clearCache();
        QuestionBlock.clearOwners();
        catalogs.clear();
        
        int index = 0;
        final List l = eval.getCatalogLinks();
        // Each catalog gets an equal share of 0..100. With 4 catalogs rangeSize is 25, so the
        // catalog at index 2 gets lowerBound 50 and reports within 50..75.
        final double rangeSize = 100.0 / catalogCount;
        double lowerBound;
        for (final Iterator i = l.iterator(); i.hasNext(); ) {
        	final QuestionCatalog nextCatalog = (QuestionCatalog) i.next();
        	lowerBound = index * 100.0 / catalogCount;
        	index++;
        	setProgressPercent((int) lowerBound, title, Messages.getMessage("loadqc.pr.loadingcatalog", new Object[] {nextCatalog.getName()}));
        	long start = 0;
        	if (log.isDebugEnabled()) {
        		start = System.currentTimeMillis();
        	}
        	// countQuestions may return -1, and the structure count below is used in that case.
        	// With debug logging on, both counts are computed and timed, and the structure count
        	// is the one kept.
        	questionCount = nextCatalog.countQuestions();
        	if (log.isDebugEnabled()) {
        		final long end = System.currentTimeMillis();
        		log.debug("Question count w/o cache: " + questionCount + "(" + (end - start) + ")");
        	}
        	if (questionCount == -1 || log.isDebugEnabled()) {
        		if (log.isDebugEnabled()) {
        			start = System.currentTimeMillis();
            	}
        		questionCount = nextCatalog.getStructure().countQuestions();
        		 if (log.isDebugEnabled()) {
             		final long end = System.currentTimeMillis();
             		log.debug("Question count w/ cache: " + questionCount + "(" + (end - start) + ")");
             	}
        	}
        	// Restarts for every catalog because buildBlock measures progress against this
        	// catalog's questionCount.
        	processedCount = 0;
        	// The bounds are truncated to int. With 3 catalogs rangeSize is 33.33, so the second
        	// catalog gets 33..66.
        	catalogs.add(buildCatalogInRange(nextCatalog, (int) lowerBound, (int) (lowerBound + rangeSize)));
        }
        // Reset so that later direct calls of buildCatalog do not report into this finished task.
        instance = null;
    }

    /** verarbeitet einen katalog über den gesamten fortschrittsbereich. */
    public static QuestionCatalogModel buildCatalog(final QuestionCatalog catalog) {
    	// Uses the full band 0..100 and reports progress only while an execute run has set
    	// instance.
    	return buildCatalogInRange(catalog, 0, 100);
    }

    /** verarbeitet einen katalog zwischen den prozentsätzen, die angegeben sind. */
    private static QuestionCatalogModel buildCatalogInRange(
    		final QuestionCatalog catalog, final int lowerBound, final int upperBound)
    {
        // Builds the model in three steps: header and state from the stored catalog, then the
        // block tree in lowerBound..upperBound-5, then indicators in the last five percent. For
        // example, a band of 50..75 gives blocks 50..70 and indicators 70..75.
        if (log.isDebugEnabled()) {
            log.debug("Creating catalog " + catalog.getName());
        }

        // Klausroutine
        Choice sc = null;
        // A scoring algorithm reaches the model only when Initializer.isKlaus() is true. Otherwise
        // sc stays null.
        if (Initializer.isKlaus()) {
            sc = KlausApplication.getScoringAlgorithm();
        }

        final QuestionCatalogModel cat = new QuestionCatalogModel(catalog.getId(), catalog.getStructure().getId(), catalog.getName(),
        		catalog.getDescription(), catalog.getAbout(), catalog.getAlignment(), catalog.getMultipleSelectText(),
        		catalog.getNumberQuestionText(), catalog.getPageCountText(), catalog.getFreetextAnswersPublicText(), catalog.getQuestionnaireTitleText(),
        		catalog.getTutorText(), catalog.getChooseTutorText(), catalog.getChooseLecturerText(), catalog.getFreetextMarksInstructionText(), sc);

        // finished reflects whether the catalog is assigned to the open evaluation. Only assigned
        // catalogs take the faculty of their eval type as owner.
        final boolean assigned = catalog.isAssignedTo(MainFrame.requireOpenEvaluation());
        cat.setFinished(assigned);
        
        if (assigned) {
        	cat.setOwner(catalog.getEvalType().getFaculty());
        }
        
        // The results of checkEditable and checkDeletable are stored in the model's description
        // and note.
        cat.setDescription(catalog.checkEditable(MainFrame.requireOpenEvaluation()));
        cat.setNote(catalog.checkDeletable());

        buildBlock(catalog.getStructure(), cat, lowerBound, upperBound - 5);

        final String subtitle = Messages.getMessage("loadqc.pr.creatingindicatorsfor", new Object[] {catalog.getName()});
        final Vector indicators = StoredIndicator.findForQuestionnaire(catalog);
        int indicatorCount = 0;
        final int totalIndicatorCount = indicators.size();
        // indicatorCount is advanced as each report is made, so the first indicator reports 0 of n
        // and the last reports n-1 of n.
        for (final Iterator indicator = indicators.iterator(); indicator.hasNext();) {
        	if (instance != null) {
        		instance.reportRangeProgress(indicatorCount++, totalIndicatorCount, upperBound - 5, upperBound, title, subtitle);
        	}
        	final StoredIndicator i = (StoredIndicator) indicator.next();
        	final Indicator ind;
        	if (log.isDebugEnabled()) {
                log.debug("Adding indicator " + i);
            }
            ind = new Indicator(i, cat);
            // Each stored question is looked up in the tree that was just built. Questions not
            // found there are skipped, so an indicator can end up with fewer children than it
            // stores.
            for (int j=0; j < i.countQuestions(); j++) {
                final Question question = i.getQuestion(j);
                AbstractQuestion abstractQuestion;
                abstractQuestion = findQuestion(question, cat);
                if (abstractQuestion != null) {
                    if (log.isDebugEnabled()) {
                        log.debug("Adding question " + abstractQuestion + " to indicator");
                    }
                    ind.addChild(abstractQuestion, false, false, false);
                }
            }
            // Indicators hang directly on the catalog and are disabled when the catalog is not
            // assigned to the open evaluation.
            cat.appendQuestion(ind, false);
            ind.setDisabled(!cat.isFinished());
        }

        cat.rebuildOtherQuestions();
        
        return cat;
    }

    /** findet eine frage, die inhalt der übergebenen questionnaire ist. */
	private static AbstractQuestion findQuestion(final Question question, final AbstractQuestionBlock questionnaire) {
		// Searches depth first in child order. Items whose isDeletable() is true are searched
		// recursively through getFormatter(). Other items match when they are printable and their
		// DbId equals the question id. The first match wins, and null means the subtree has none.
		for (int i = 0; i < questionnaire.getChildCount(); i++) {
			final CatalogItem item = questionnaire.getChildAt(i);
			if (item.isDeletable()) {
				final AbstractQuestion ret = findQuestion(question, item.getFormatter());
				if (ret != null) {
					return ret;
				}
			} else {
				if (item.isPrintable()) {
					if (item.getDbId().equals(question.getId())) {
						return item.getDisplayModel();
					}
				}
			}
		}
		return null;
	}

    /**
     * Appends one model item to child for each stored child of parent, placing page breaks in
     * between. It recurses into nested blocks with the same percent band, so processedCount keeps
     * rising across all nesting levels.
     */
    private static void buildBlock(
    		final StoredQuestionBlock parent, final AbstractQuestionBlock child, final int lowerBound, final int upperBound)
    {
        final String subtitle;
        final String name = parent.getName();
        if (name != null) {
        	subtitle = Messages.getMessage("loadqc.pr.creatingqbwname", new Object[] {name});
        } else {
        	subtitle = Messages.getMessage("loadqc.pr.creatingqbwoname", new Object[0]);
        }
        if (log.isDebugEnabled()) {
        	log.debug(new Date() + " " + subtitle);
        }
        
        Integer nextPageBreak;
        // nextPageBreak holds the next pending break position, or null when none remain.
        final Iterator breaks = parent.getPageBreakPositions().iterator();
        nextPageBreak = nextId(breaks);
        
        final List children = parent.getChildItems();
        
        if (parent.getId().intValue() == 191) {
        	log.debug("foo");
        }
        
        // Positions count items and inserted breaks alike, starting at 1. Example: breaks [2, 3]
        // with children A and B give A at 1, two breaks at 2 and 3, then B at 4. Positions must
        // rise; a position that has been passed never matches, so it and all later breaks are
        // appended after the last item.
        int position = 1;
        for (final Iterator i = children.iterator(); i.hasNext();) {
        	if (instance != null) {
        		// Reports processedCount out of the catalog's questionCount, mapped into
        		// lowerBound..upperBound.
        		instance.reportRangeProgress(processedCount, questionCount, lowerBound, upperBound, title, subtitle);
        	}
            final SortableItem item = (SortableItem) i.next();
            
            // Loops because several breaks can fall at consecutive positions before one item, and
            // each inserted break uses up a position.
            for (; (nextPageBreak != null) && (position == nextPageBreak.intValue()); ) {
            	child.addLast(new PageBreakItem());
            	nextPageBreak = nextId(breaks);
            	position++;
            }
            
            final StoredQuestionBlock sub = item.getOption();
            // sub wird prinzipiell wie ein sortableitem behandelt
            if (sub != null) {
                // The nested stored block becomes a QuestionBlock owned by the same root. It is
                // filled recursively before the extra entries below are attached to it.
                final QuestionBlock answerBlock = new QuestionBlock(sub.getId(), sub.getName(), false, sub.isRandomized(), sub.getLayout());
                answerBlock.setOwner(child.getRoot());
                child.addLast(answerBlock);
                buildBlock(sub, answerBlock, lowerBound, upperBound);
                // mach evtl. optionale seitenumbrüche
                for (int pbIndex = 0; pbIndex < sub.getPageBreakCount(); pbIndex++) {
                    // Each entry supplies an exam question that is looked up in child's block. If
                    // the question is found and has a sub model, that sub model is added to
                    // answerBlock with a copy of the entry's notes.
                    final SessionData session = sub.getItem(pbIndex);

                    final Question exam = session.getExam();
                    final AbstractQuestion multi = findQuestion(exam, child.getBlock());
                    if ((multi != null) && multi.hasSubModel()) {
                        final MultipleChoiceQuestion subModel = multi.getSubModel();
                        // hasSubModel can be true while getSubModel returns null. Such entries are
                        // skipped.
                        if (subModel == null) {
                            continue;
                        }

                        answerBlock.addItem(subModel, new ArrayList(session.getNotes()), session.getTemplate(), session.getPrintSettings(), false);
                    }
                }

            } else {
                /** die questionnaire frage, die in diesem sitem steckt. */
				final Question question = item.getQuestion();
                // Each question type maps to one item class, which is owned by child's root and
                // appended. A type that is not listed adds nothing but still uses a position.
                if (question.getType() == QuestionType.SCALED) {
                    final ScaleQuestion n = new ScaleQuestion(question);
                    n.setOwner(child.getRoot());
                    child.addLast(n);
                } else if (question.getType() == QuestionType.MCHOICE) {
                    final MultipleChoiceQuestion n = new MultipleChoiceQuestion(question);
                    n.setOwner(child.getRoot());
                    child.addLast(n);
                } else if (question.getType() == QuestionType.EXPLANATION) {
                    final TextBlock n = new TextBlock(question);
                    n.setOwner(child.getRoot());
                    child.addLast(n);
                } else if (question.getType() == QuestionType.FREETEXT) {
                    // A freetext question becomes a person code item only when the PERSON_CODE
                    // feature is enabled and the question is flagged as a person code.
                    if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_CODE) && question.isPersonCode()) {
                        final PersonCodeItem n = new PersonCodeItem(question);
                        n.setOwner(child.getRoot());
                        child.addLast(n);
                    } else {
                        final FreetextQuestion n = new FreetextQuestion(question);
                        n.setOwner(child.getRoot());
                        child.addLast(n);
                    }
                } else if (question.getType() == QuestionType.IMAGE) {
                    final ImageItem n = new ImageItem(question);
                    n.setOwner(child.getRoot());
                    child.addLast(n);
                } else if (question.getType() == QuestionType.NUMBER) {
                    final NumberQuestion n = new NumberQuestion(question);
                    n.setOwner(child.getRoot());
                    child.addLast(n);
                } else if (question.getType() == QuestionType.SUB_HEADING) {
                	// a leading sub heading becomes the title of an untitled block
                	if ((position == 1) && child.isDeletable() && (question.getText() != null) && ((child.getOwnTitle() == null) || child.getOwnTitle().trim().isEmpty())) {
                		// The heading's text, paper number and note move into the enclosing
                		// block's formatter, and that block becomes mandatory. No item is
                		// appended, but position still advances.
                		final QuestionBlock owner = child.getFormatter();
                		owner.setMandatory(true, false);
                		owner.setHeadingQuestionId(question.getId());
                		owner.setTitle(question.getText(), false);
                		owner.setPaperNumber(question.getQuestionNumberPaper(), false);
                		owner.setHint(question.getQuestionNotePaper(), false);
                	} else {
                		final SubHeading n = new SubHeading(question);
                    	n.setOwner(child.getRoot());
                    	child.addLast(n);
                	}
				}
            }
            // position counts every stored child, including one that added no item, so break
            // positions refer to stored order.
            position++;
            processedCount++;
        }
        
        // seitenumbrüche, die nach allen sitems übrig sind.
        for (; nextPageBreak != null; ) {
        	// This also catches breaks whose position was already passed inside the loop.
        	child.addLast(new PageBreakItem());
        	nextPageBreak = nextId(breaks);
        }
    }
    
    /** gibt eine integer-zahl im fluss von ints knoten zurück, oder null, falls dieser beendet ist. */
	private static Integer nextId(final Iterator i) {
		// Casts each element to Integer, so the iterator must yield only Integers.
		if (!i.hasNext()) {
			return null;
		} else {
			return (Integer) i.next();
		}
	}

    @Override
    public final String getActionName() {
    	return Messages.getMessage("loadqc.ti", new Object[0]);
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /** the catalogs created by this task. */
    public final Vector getCatalogs() {
        // Returns the live vector, which the next execute run clears and refills.
        return catalogs;
    }
}
