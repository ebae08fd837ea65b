/*
 * Groups report rows by person and averages the ratings each person received across evaluations.
 * updateSummary first collects the distinct evaluations from the keys and runs the inherited
 * grouping calculation over them. It then clears the per-person map and, for every key, adds the
 * score from findScoreValue to that person's PersonRating. getSortedAnswers and getAnswerValue
 * both read this shared map. The sorted list is rebuilt only when the dirty flag is set, so it
 * stays stale until the next updateSummary.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AnswerSummary extends GroupRankingCalculator {
	
	private static final Logger LOG = Logger.getLogger(AnswerSummary.class);
	
	private List answers;
	private boolean dirty = true;
	
	private HashMap summaryByItem = new HashMap();

	public final void updateSummary(List keys, ProgressTask task, int priority, int priorityToAntwortid, Integer forcedGrouping, Integer forcedRegion, Integer aptitudeWeightContext, Integer difficultyWeightContext) {
		// Update Reihe von Veranstaltungen
		List paperList = new ArrayList();
		// Each evaluation is kept once, in first-seen order; keys that repeat an agent add nothing
		// to paperList.
		for(Iterator iterator = keys.iterator(); iterator.hasNext();) {
			ReportRowKey key = (ReportRowKey) iterator.next();
			Evaluation paper = key.agent;
			if(!paperList.contains(paper))
				paperList.add(paper);
		}
		// Berechnung der Fragbögen
		super.calculate(ComparisonScope.GROUPING, paperList, task, priority, priorityToAntwortid, null, null,
			forcedGrouping, forcedRegion, aptitudeWeightContext, difficultyWeightContext);
		// Bewertungen je Person zusammenfassen
		summaryByItem.clear();
		for(Iterator iterator = keys.iterator(); iterator.hasNext();) {
			ReportRowKey key = (ReportRowKey) iterator.next();
			Person item = key.event;
			Evaluation ranking = key.agent;
			Double note = findScoreValue(ranking, item);
			PersonRating answer;
			// Keys for the same person share one PersonRating, so three keys for one person over
			// three evaluations give one entry holding three ratings.
			if(summaryByItem.containsKey(item)) {
				answer = (PersonRating) summaryByItem.get(item);
			} else {
				answer = new PersonRating(item);
			}
			answer.addRating(ranking, note);
			summaryByItem.put(item, answer);
		}
		this.dirty = true;
	}
	public final List getSortedAnswers() {
		if(dirty) {
			// The list is sorted by PersonRating's natural ordering and cached until updateSummary
			// sets dirty again.
			answers = new ArrayList(summaryByItem.values());
			Collections.sort(answers);
			dirty = false;
		}
		return answers;
	}
	public final Double getAnswerValue(Person question) {
		Double note;
		PersonRating answer = (PersonRating) summaryByItem.get(question);
		if(answer != null) {
			note = answer.getAverage();
		} else
			note = null;
		return note;
	}
}
