package app.survey;

import de.talvano.zensus.Initializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides a means of processing the structure of a Questionnaire in order
 * to determine which items can be shown to the user on a certain page.
 */
public class SurveyPlanner implements Serializable {
	
	private static final Logger log = Logger.getLogger(SurveyPlanner.class);

	/**
	 * How the items are distributed over the pages.
	 */
	private StepMode mode;

	/**
	 * The pages, each an {@link ItemList} of {@link SurveyItem}s.
	 */
	private ArrayList pages;
	
	/**
	 * Answers that have already been given, keyed by the item key.
	 */
	private HashMap givenAnswers;
	/**
	 * While null, hasMultiplePages reports whether there is more than one page; once any index is
	 * set it always reports false.
	 */
	private Integer pageIndex;
	
	/**
	 * This method constructs a new object by processing the recursive structure of {@link Question}s
	 * stored in the given {@link Evaluation}.
	 * In case parallel courses are iterated per lecturer, the lecturer blocks are repeated
	 * for the lecturer and every tutor.
	 * 
	 * @param data the data identifying the evaluation
	 * @param helper the Question type helper which will decide what to include in the result
	 */
	public SurveyPlanner(ExamData data, QuestionTypeHelper helper) {
		Evaluation profile = Evaluation.loadFromDatabase(data.id);
		List grouping = null;
		// Lecturer blocks are repeated only when the feature is on and the event's parallel mode
		// equals the ITERATE_DOZ code; otherwise grouping stays null and each block is added once.
		if (
		        Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN) &&
		        profile.getProperty(EventAttribute.PARALLEL_VERANST).equals(LecturerGroupingMode.ITERATE_DOZ.getCode())
		) {
		    // The lecturer comes first, then the tutors in list order; DOZENT blocks are repeated
		    // once per entry in this order.
		    grouping = new LinkedList();
            grouping.add(profile.getLecturer());
            grouping.addAll(profile.getAdditionalLecturers());
		}
		String questAlter = WebPortalParams.getQuestAlter(profile.getEvaluation());
		buildPages(profile.getAllCatalogs(), helper, grouping, questAlter);
		// A tutor choice is offered only when more than one tutor exists. pages.get(0) needs at
		// least one page, so an evaluation with no answerable item throws
		// IndexOutOfBoundsException here.
		if (profile.hasTutors() && profile.hasTutorQuestion() && profile.getTutorVector().size() > 1) {
             List tutors = new LinkedList();
             for (Person tutor : (Vector<Person>) profile.getTutorVector()) {
                 tutors.add(tutor.getDisplayName());
             }
             SurveyItem item = new SurveyItem();
             item.itemId = "-2";
             item.type = PaperElementType.QUESTION;
             item.headings = tutors;
             ((ItemList) pages.get(0)).addFirst(item);
        }
        // This is added after the tutor choice and addFirst puts it in front, so the first page
        // starts with the lecturer choice, then the tutor choice.
        if (ParallelCourseUtil.isEnabledFor(profile) && profile.getAllLecturers().size() > 1) {
            List lecturers = new LinkedList();
            for (Person lecturer : (Vector<Person>) profile.getAllLecturers()) {
                lecturers.add(lecturer.getDisplayName());
            }
            SurveyItem item = new SurveyItem();
            item.itemId = "-3";
            item.type = PaperElementType.QUESTION;
            item.headings = lecturers;
            ((ItemList) pages.get(0)).addFirst(item);
        }
        // Runs after the choice items are inserted, so they take part in the NO_STEPS merge and
        // the scale heading pass.
        finalizePages(helper);
	}
	
	/**
	 * This method constructs a new object by processing the recursive structure of {@link Question}s
	 * stored in the given {@link QuestionCatalog}s. Since no lecturers will be grouped
	 * in this case, separate structures will not be created.
	 * 
	 * @param catalogs a non-empty list of {@link QuestionCatalog}s
	 * @param helper the Question type helper which will decide what to include in the result
	 */
	public SurveyPlanner(List catalogs, QuestionTypeHelper helper) {
		// Only the first catalog decides questAlter; an empty list throws
		// IndexOutOfBoundsException.
		QuestionCatalog catalog = (QuestionCatalog) catalogs.get(0);
		String questAlter = WebPortalParams.getQuestAlter(catalog.getEvalType());
		buildPages(catalogs, helper, null, questAlter);
		finalizePages(helper);
	}
	
	/**
	 * This method initializes all fields and will not apply any answers that have already been set by
	 * {@link #addAnswers(HashMap)}.
	 * 
	 * @param catalogs a non-empty list of {@link QuestionCatalog}s
	 * @param helper the construction options
	 * @param persons null or the persons for whom the lecturer blocks are repeated
	 * @param questAlter passed on to every created {@link SurveyItem}
	 */
	private void buildPages(List catalogs, QuestionTypeHelper helper, List persons, String questAlter) {
	    // Both collections are replaced, so answers added before this call are gone.
	    pages = new ArrayList();
	    givenAnswers = new HashMap();
	    mode = helper.getStepMode();
	    System.currentTimeMillis();
	    // In ALL_AT_ONCE the last page of each catalog is held back in lights so that the next
	    // catalog's leading page without startId can be merged into it. For example, A yields [A1,
	    // A2] and B yields [B1 (no startId), B2], giving [A1, A2+B1, B2].
	    if (mode == StepMode.ALL_AT_ONCE) {
		    ItemList lights = null;
		    for (QuestionCatalog catalog : (List<QuestionCatalog>) catalogs) {
		        // This local list shadows the field, which is reached through this.pages.
		        ArrayList pages = buildPagesFor(catalog, persons, questAlter, helper);
		        if (!pages.isEmpty()) {
		            ItemList first = (ItemList) pages.get(0);
		            if (first.startId == null && lights != null) {
		                lights.addAll((ItemList) pages.remove(0));
		            }
		        }
		        if (!pages.isEmpty()) {
		            if (lights != null) {
		                this.pages.add(lights);
		            }
		            lights = (ItemList) pages.remove(pages.size() - 1);
		            this.pages.addAll(pages);
		        }
		    }
		    if (lights != null) {
		        this.pages.add(lights);
		    }
		} else {
		    // Other modes concatenate the catalogs' pages unchanged.
		    for (QuestionCatalog catalog : (List<QuestionCatalog>) catalogs) {
		        this.pages.addAll(buildPagesFor(catalog, persons, questAlter, helper));
		    }
		}
	}

	/**
	 * This method applies the feedback filter, removes empty pages, merges the pages if no steps
	 * are wanted and inserts the scale headings if the helper asks for them.
	 * 
	 * @param helper the helper
	 */
	private void finalizePages(QuestionTypeHelper helper) {
		Person feedback;
		// With a feedback person, items with a valueId are kept only if it parses to that person's
		// id; items without valueId always stay. A non-numeric valueId makes parseInt throw
		// NumberFormatException.
		if ((feedback = helper.getFeedback()) != null) {
			for (ItemList page : (ArrayList<ItemList>) pages) {
				List discard = new ArrayList();
				for (SurveyItem item : (List<SurveyItem>) page.entries) {
					String valueId = item.valueId;
					if (valueId != null && feedback.getId().intValue() != Integer.parseInt(valueId)) {
					    discard.add(item);
					}
				}
				// Removal happens after the loop, because removing from entries while iterating
				// them would throw ConcurrentModificationException.
				page.entries.removeAll(discard);
			}
		}
		
		// eliminate pages with no children
		for (Iterator i = pages.iterator(); i.hasNext();) {
            ItemList item = (ItemList) i.next();
            // This runs after the feedback filter, so pages it emptied are dropped too.
            if (item.isEmpty()) {
                i.remove();
            }
        }
		
		// merge all pages into a single one
		if (mode == StepMode.NO_STEPS) {
		    ItemList flat = new ItemList();
		    for (ItemList page : (ArrayList<ItemList>) pages) {
                flat.addAll(page);
            }
            pages.clear();
            pages.add(flat);
		}
		
		// insert a scale heading where the answer scale changes and a footer where it ends
		if (helper.isCountable()) {
    		// prev carries over between pages, so a scale that continues onto the next page gets
    		// no new heading there, and a footer appears only where the scale changes and at the
    		// very end.
    		ArrayList round2 = new ArrayList();
            ResultKey prev = null;
            for (ItemList page : (ArrayList<ItemList>) pages) {
                ItemList group = null;
                // The new group keeps the page's startId and endId so applyAnswerRules still finds
                // the page's filter rules.
                group = new ItemList(page.startId, page.endId);
                for (SurveyItem item : (List<SurveyItem>) page.entries) {
                    Question question = item.getQuestion();
                    ResultKey key = helper.createRange(question);
                    // Items with ranges R, R, S give heading(R), q1, q2, footer, heading(S), q3,
                    // and the closing footer below.
                    if (!QuestionTypeHelper.rangesEqual(prev, key)) {
                        if (prev != null) {
                            group.add(SurveyItem.createScaleFooter());
                        }
                        if (key != null) {
                            List answers = new ArrayList(10);
                            // Without a label, the headings are the answer texts for scale indices
                            // 0 to sortOrder - 1; with a label they are only the label and the
                            // description.
                            if (key.label == null) {
                                Map elements = key.answers;
                                for (int i = 0; i < key.sortOrder; ++i) {
                                    answers.add(elements.get(ScaleAnswer.fromScaleIndex(i)));
                                }
                            } else {
                                answers.add(key.label);
                                answers.add(key.description);
                            }
                            int scale = key.sortOrder;
                            String label = key.getRefuseText();
                            if (answers.size() == 2 || answers.size() == scale) {
                                SurveyItem header = new SurveyItem();
                                header.headings = new ArrayList(answers);
                                if (label != null) {
                                    header.label = label;
                                }
                                header.scaleValue = scale;
                                header.type = PaperElementType.SCALE_HEADING;
                                group.add(header);
                            } else {
                                throw new IllegalArgumentException("bad answer list with size " + answers.size());
                            }
                        }
                    }
                    // prev is updated for every item, so an item with no range after a scale
                    // produces a footer but no heading.
                    prev = key;
                    group.add(item);
                }
                round2.add(group);
            }
            // prev is non-null only if some item had a range, so round2 holds at least one page
            // here.
            if (prev != null) {
                ItemList last = (ItemList) round2.get(round2.size() - 1);
                last.add(SurveyItem.createScaleFooter());
            }
            pages = round2;
        }
	}
	
	/**
	 * This method constructs a list representing the one or more pages in a {@link QuestionCatalog}.
	 * 
	 * @param catalog the {@link QuestionCatalog} to be decomposed
	 * @param persons the list of persons for whom the lecturer blocks are repeated
	 * @param questAlter passed on to every created {@link SurveyItem}
	 * @param helper the Question type helper which will decide what to include in the result
	 * @return the list with one entry per page, empty if nothing can be answered
	 */
	private ArrayList buildPagesFor(QuestionCatalog catalog, List persons, String questAlter, QuestionTypeHelper helper) {
	    ArrayList pages = new ArrayList();
		// Starts with one empty page so addItems always has a last page to append to.
		pages.add(new ItemList());
	    addItems(catalog.getStructure(), pages, helper, null, persons, questAlter, 1);
	    // A catalog without any answerable item contributes no pages at all, not even its title.
	    if (!hasAnswerableItems(pages)) {
	        return new ArrayList();
	    }
	    String title;
	    // The title goes to the front of the first non-empty page only; a blank description adds
	    // no title.
	    if ((title = catalog.getDescription()) != null && title.trim().length() > 0) {
		    Iterator i = pages.iterator();
		    while (i.hasNext()) {
		        ItemList page = (ItemList) i.next();
		        if (!page.isEmpty()) {
		            SurveyItem item = new SurveyItem();
			        item.type = PaperElementType.TITLE;
			        item.label = title;
			        page.addFirst(item);
			        break;
		        }
		    }
		}
	    return pages;
	}
    
    /**
     * An item counts only if it has an itemId and is a lecturer choice, a tutor choice or of type
     * QUESTION.
     */
    private static boolean hasAnswerableItems(ArrayList entries) {
        for (ItemList page : (ArrayList<ItemList>) entries) {
            for (SurveyItem item : (List<SurveyItem>) page.entries) {
                boolean success = false;
                if (item.itemId != null) {
                    if (item.isDozentChoice() || item.isTutorChoice() || item.type == PaperElementType.QUESTION) {
                        success = true;
                    }
                }
                if (success) {
                    return true;
                }
            }
        }
        return false;
    }
	
	/**
	 * This method adds all elements of a {@link StoredQuestionBlock} to the given current page.
	 * 
	 * @param subTests the block whose children are added
	 * @param pages page store
	 * @param helper the Question type helper which will decide what to include in the result
	 * @param person associated person or null
	 * @param persons a list of persons for whom the lecturer blocks are repeated
	 * @param questAlter passed on to every created {@link SurveyItem}
	 * @param depth the recursion depth
	 */
	private void addItems(StoredQuestionBlock subTests, ArrayList pages, QuestionTypeHelper helper, Person person, List persons, String questAlter, int depth) {
	    // The children are copied so shuffleByType reorders the copy and not the block's own list.
	    List entries = new ArrayList();
	    entries.addAll(subTests.getChildItems());
	    helper.shuffleByType(subTests, entries);
	    Iterator breakIterator = subTests.getPageBreakPositions().iterator();
	    // absIndex is 1-based and counts children and inserted breaks alike. Positions must
	    // ascend: with breaks [2, 4] and children c1, c2 the result is c1, break, c2, break.
	    int absIndex = 1;
		Integer breakAt = nextIndex(breakIterator);
		for (SortableItem child : (List<SortableItem>) entries) {
		    while (breakAt != null && absIndex == breakAt.intValue()) {
    		    ItemList page = (ItemList) pages.get(pages.size() - 1);
    		    page.add(SurveyItem.createPageBreak());
    		    breakAt = nextIndex(breakIterator);
    		    ++absIndex;
        	}
		    Question question = child.getQuestion();
		    if (question != null) {
		        if (helper.matches(question, person)) {
		            ItemList last;
		            // In ONE_BY_ONE, each matching question after the first on a page opens a new
		            // page that keeps the block's startId. The person id is kept only when the
		            // block's first rule question lies in a DOZENT block.
		            if (mode == StepMode.ONE_BY_ONE) {
		                last = (ItemList) pages.get(pages.size() - 1);
		                if (last.containsQuestion()) {
		                    Integer startId = last.startId;
		                    if (startId != null) {
    		                    Integer pid = null;
    		                    if (person != null) { // tutor question in course
                                    // The block must have at least one rule, because getItem(0) is
                                    // read.
                                    StoredQuestionBlock p = StoredQuestionBlock.findById(startId.intValue());
                                    if (containsDozent(p.getItem(0).getExam())) {
                                        pid = person.getId();
                                    }
                                }
    		                    pages.add(new ItemList(startId, pid));
    		                } else {
                                pages.add(new ItemList());
                            }
		                }
		            }
		            // The person id goes into the item so that repeated lecturer blocks produce
		            // distinct items per person.
		            SurveyItem item = SurveyItem.fromQuestion(question, (person == null ? null : person.getId()), questAlter);
		            ItemList page = (ItemList) pages.get(pages.size() - 1);
		            page.add(item);
		        }
		    } else {
		        StoredQuestionBlock option = child.getOption();
		        IterationMode iterateBeyond = option.getLayout();
		        // DOZENT blocks are repeated once per person in list order; all other blocks are
		        // added once with the current person, which is null at top level.
		        if (iterateBeyond == IterationMode.DOZENT && persons != null && !persons.isEmpty()) {
    		        for (Iterator i = persons.iterator(); i.hasNext();) {
    		            Person person2 = (Person) i.next();
    		            addGroup(pages, person2, persons, questAlter, depth, option, helper);
    		        }
    		    } else {
    		        addGroup(pages, person, persons, questAlter, depth, option, helper);
    		    }
		    }
		    ++absIndex;
		}
		while (breakAt != null && absIndex == breakAt.intValue()) {
            ItemList page = (ItemList) pages.get(pages.size() - 1);
            page.add(SurveyItem.createPageBreak());
            breakAt = nextIndex(breakIterator);
            ++absIndex;
        }
	}
	
	private static Integer nextIndex(Iterator i) {
	    if (i.hasNext()) {
	        return (Integer) i.next();
	    } else {
	        return null;
	    }
	}
	
	/**
	 * A block with filter rules gets its own page keyed by its id. For per-lecturer rules the key
	 * also holds the person's id. Afterwards a page reopens with the enclosing ids, so following
	 * items stay under the outer rules. In HEADING_BY_HEADING every top-level block also gets its
	 * own page.
	 */
	private void addGroup(ArrayList pages, Person person, List persons, String questAlter, int depth, StoredQuestionBlock option, QuestionTypeHelper helper) {
	    Integer startId = null;
        Integer endId = null;
        // The enclosing ids are read before any page is added, so the closing page restores them.
        if (!pages.isEmpty()) {
            ItemList page = (ItemList) pages.get(pages.size() - 1);
            startId = page.startId;
            endId = page.endId;
        }
        boolean mustClosePage = false;
        if (option.getPageBreakCount() > 0) {
            mustClosePage = true;
            Integer pid = null;
            if (person != null) { // tutor question in course
                if (containsDozent(option.getItem(0).getExam())) {
                    pid = person.getId();
                }
            }
            pages.add(new ItemList(option.getId(), pid));
        } else if (mode == StepMode.HEADING_BY_HEADING && depth == 1) {
            mustClosePage = true;
            if (startId != null) {
                pages.add(new ItemList(startId, endId));
            } else {
                pages.add(new ItemList());
            }
        }
        addItems(option, pages, helper, person, persons, questAlter, depth + 1);
        if (mustClosePage) {
            if (startId != null) {
                pages.add(new ItemList(startId, endId));
            } else {
                pages.add(new ItemList());
            }
        }
    }
	
	/**
	 * True if the question's block or any of its parents has DOZENT layout.
	 */
	private static boolean containsDozent(Question question) {
	    StoredQuestionBlock parent = question.getQuestionBlock();
	    while (parent != null) {
	        if (parent.getLayout() == IterationMode.DOZENT) {
	            return true;
	        }
	        parent = parent.getParent();
	    }
	    return false;
	}
    
    /**
     * Adds answers that have already been given.
     */
   public final void addAnswers(HashMap answers) {
       // Keys already present are replaced by the new answers.
       givenAnswers.putAll(answers);
   }

   /**
    * Whether the answer is among those given for the item key.
    */
   public final boolean isGiven(String key, String answer) {
       List answers = (List) givenAnswers.get(key);
       return answers != null && answers.contains(answer);
   }

   public final int getPageCount() {
       return pages.size();
   }
   
   /**
     * This Helper method evaluates if the given answers match a filter rule of a block.
     * 
     * @param sessionId the person id of the page
     * @param data the filter rule
     * @return true if the block should be visible
     */
    private boolean isVisible(Integer sessionId, SessionData data) {
        MatchMode mode = data.getTemplate();
        Integer pid = null;
        if (containsDozent(data.getExam())) {
            pid = sessionId;
        }
        // The key is built the same way as the items' keys, with the person id only inside DOZENT
        // blocks, so it matches the stored answers.
        String key = SurveyItem.fromQuestion(data.getExam(), pid, null).getKey();
        List userDataCheckList;
        // An unanswered rule question hides the block in every mode. ALL needs every rule answer
        // to be given and ANY needs at least one. A rule without answers only needs the question
        // answered.
        if ((userDataCheckList = (List) givenAnswers.get(key)) != null && !userDataCheckList.isEmpty()) {
            List answers;
            if ((answers = data.getNotes()) != null && !answers.isEmpty()) {
                if (mode == MatchMode.ALL) {
                    for (Iterator i = answers.iterator(); i.hasNext();) {
                        String answer = (String) i.next();
                        if (!userDataCheckList.contains(answer)) {
                            return false;
                        }
                    }
                    return true;
                } else if (mode == MatchMode.ANY) {
                    for (Iterator i = answers.iterator(); i.hasNext();) {
                        String answer = (String) i.next();
                        if (userDataCheckList.contains(answer)) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    log.error("unknown filtering type " + mode + "; displaying block");
                    return true;
                }
            } else {
                if (mode == MatchMode.ALL || mode == MatchMode.ANY) {
                    // do nothing
                } else {
                    log.error("empty filterAnswers and unknown filtering type " + mode + "; displaying block");
                }
                return true;
            }
        } else {
            if (mode == MatchMode.ALL || mode == MatchMode.ANY) {
                // do nothing
            } else {
                log.error("empty givenAnwers and unknown filtering type " + mode + "; NOT displaying block");
            }
            return false;
        }
    }
    
    /**
     * @param findMe a person's display name
     * @param items the list 
     * @return null or the matching {@link Person}
     */
	public static Person findItem(String findMe, Vector items) {
		// Returns the first person whose display name matches under Messages.equalsLocalized,
		// or null if none does.
		for (Person item : (Vector<Person>) items) {
			if (Messages.equalsLocalized(item.getDisplayName(), findMe)) {
				return item;
			}
		}
		return null;
	}
	
	public final boolean hasMultiplePages() {
	    return pageIndex == null && pages.size() > 1;
	}
	
	public final void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
    
    /**
     * This method evaluates the filter rules of every page against the given answers.
     */
    public final void applyAnswerRules() {
        if (pages == null || givenAnswers == null) {
            return;
        }
        for (int page = 0; page < pages.size(); ++page) {
            ItemList p = (ItemList) pages.get(page);
            boolean visible;
            // Pages without startId carry no rules and are always visible.
            if (p.startId == null) {
                visible = true;
            } else {
                // check the rules of the page's block and of all its parents
                StoredQuestionBlock pager = StoredQuestionBlock.findById(p.startId.intValue());
                visible = true;
                // The rules of the page's block and of every parent are checked; the walk stops at
                // the first level that hides the page.
                while (visible && pager != null) {
                    int ruleCount = pager.getPageBreakCount();
                    if (ruleCount == 0) {
                        // no rules on this block
                    } else {
                        // Connectives chain left to right without precedence, each read from the
                        // preceding rule: r0 AND r1 OR r2 is (r0 && r1) || r2. Any other
                        // connective leaves the result as it is.
                        SessionData rule = pager.getItem(0);
                        visible = isVisible(p.endId, rule);
                        for (int j = 1; j < ruleCount; ++j) {
                            FilterConnective test = rule.getPrintSettings();
                            rule = pager.getItem(j);
                            if (test == FilterConnective.AND) {
                                visible = visible && isVisible(p.endId, rule);
                            } else if (test == FilterConnective.OR) {
                                visible = visible || isVisible(p.endId, rule);
                            }
                        }
                    }
                    pager = pager.getParent();
                }
            }
            if (visible) {
                for (Iterator i = ((ItemList) pages.get(page)).entries.iterator(); i.hasNext();) {
                    SurveyItem item = (SurveyItem) i.next();
                    String key = item.getKey();
                    givenAnswers.containsKey(key);
                }
            }
        }
    }
    
    /**
     * @return the pages
     */
    public final List getPages() {
        return pages;
    }
}
