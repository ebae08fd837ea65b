/*
 * Base for question filters: subclasses decide which questions match a person and which traits
 * they have, while shared methods turn a catalog into a list, derive and compare answer ranges,
 * format weighted values and reorder randomized blocks. The static fields hold a default filter
 * and a ParticipantFilter instance.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class QuestionTypeHelper {

	public static QuestionTypeHelper defaultInstance = new QuestionFilter(true, false, false, false, null);
	public static QuestionTypeHelper alternateInstance;

	static {
		new QuestionFilter(false, false, false, false, null);
		new FilterByFlag(true);
		new FilterByFlag(false);
		new AnsweredFilter(false);
		alternateInstance = new ParticipantFilter();
	}

	public abstract boolean matches(Question question, Person person);

	public abstract boolean isScoreable();

	public abstract boolean isOptional();

	public abstract boolean isCountable();

	public abstract boolean hasRange();

	/**
	 * Copies catalog elements in index order into a list sized to the element count.
	 */
	public ArrayList toList(QuestionCatalog catalog) {
		ArrayList list = new ArrayList(catalog.countElements());
		for (int i = 0; i < catalog.countElements(); i++) {
			list.add(catalog.getElement(i));
		}
		return list;
	}

	/**
	 * Returns null for a null or non-range question. A scaled question reuses its scale's data; an
	 * ordered multiple choice spans first to last option, with optimum LEFT when the first
	 * option's value is below the last's, so values 1 and 5 give LEFT. Anything else throws
	 * IllegalStateException.
	 */
	public ResultKey createRange(Question q) {
		if (q == null || !isRangeQuestion(q)) {
			return null;
		}
		ResultKey resultKey;
		if (q.isScaled()) {
			resultKey = q.getScale().getData();
		} else if (q.isMChoice() && q.hasOrderedOptions()) {
			List options = q.getAnswers();
			String min = (String) options.get(0);
			String max = (String) options.get(options.size() - 1);
			resultKey = new ResultKey(min, max, Integer.valueOf(options.size()),
					q.getAnswerValue((String) options.get(0)).intValue() < q.getAnswerValue(
							(String) options.get(options.size() - 1)).intValue() ?
							AnswerRangeOptimum.LEFT :
							AnswerRangeOptimum.RIGHT, new HashMap());
		} else {
			throw new IllegalStateException("programming error, frage has no range: " + q);
		}
		return resultKey;
	}

	public boolean isRangeQuestion(Question q) {
		return q.isScaled();
	}

	/**
	 * Two nulls are equal, one null is not; otherwise labels and descriptions compare localized
	 * and answers with equals.
	 */
	public static boolean rangesEqual(ResultKey range1, ResultKey range2) {
		if (range1 == null) {
			if (range2 == null) {
				return true;
			} else {
				return false;
			}
		}
		if (range2 == null) {
			return false;
		}
		if (Messages.equalsLocalized(range1.label, range2.label) &&
				Messages.equalsLocalized(range1.description, range2.description) &&
				range1.answers.equals(range2.answers)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The answer's value is divided by the multiplier weight unless that is exactly 1: value 3
	 * with weight 2 gives 1.5, with weight 1 gives 3.
	 */
	protected static String formatValue(Question question, String answer) {
		double mult = question.getMultWeight();
		Integer value = question.getAnswerValue(answer);
		if (mult == 1) {
			return String.valueOf(value);
		} else {
			return String.valueOf(value.intValue() / mult);
		}
	}

	public StepMode getStepMode() {
		return StepMode.NO_STEPS;
	}

	public Person getFeedback() {
		return null;
	}

	/**
	 * Only for randomized blocks: after shuffling, page-break items move to the end, then
	 * explanations and then headings move to the front, so headings come first. Within each group
	 * the order follows set iteration; other items keep their shuffled places.
	 */
	public void shuffleByType(StoredQuestionBlock block, List list) {
		if (!block.isRandomized()) {
			return;
		}
		Collections.shuffle(list);
		HashSet explanations = new HashSet();
		HashSet headings = new HashSet();
		HashSet pageBreaks = new HashSet();
		for (SortableItem element : (List<SortableItem>) list) {
			Question question;
			if ((question = element.getQuestion()) == null) {
				if (element.getOption().getPageBreakCount() > 0) {
					pageBreaks.add(element);
				}
			} else if (question.getType() == QuestionType.SUB_HEADING) {
				headings.add(element);
			} else if (question.getType() == QuestionType.EXPLANATION) {
				explanations.add(element);
			}
		}
		for (SortableItem element : (HashSet<SortableItem>) pageBreaks) {
			list.remove(element);
			list.add(list.size(), element);
		}
		for (SortableItem element : (HashSet<SortableItem>) explanations) {
			list.remove(element);
			list.add(0, element);
		}
		for (SortableItem element : (HashSet<SortableItem>) headings) {
			list.remove(element);
			list.add(0, element);
		}
	}
}
