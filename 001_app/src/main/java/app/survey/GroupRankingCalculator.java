package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Ranks the lecturers and tutors of a list of courses within their comparison groups (all courses,
 * or those of the same type, category, free field or grouping) and answers score, rank and third
 * of each course and person.
 */
public class GroupRankingCalculator {

	/**
	 * Sorted rankings, one per comparison group.
	 */
	private List<List<ScoreEntry>> groups = new ArrayList<List<ScoreEntry>>();

	/**
	 * Entry of each course and person; entries are equal by course and person.
	 */
	private Map<ScoreEntry, ScoreEntry> entries = new HashMap<ScoreEntry, ScoreEntry>();

	/**
	 * Ranking of the group each entry belongs to.
	 */
	private Map<ScoreEntry, List<ScoreEntry>> groupOf = new HashMap<ScoreEntry, List<ScoreEntry>>();

	/**
	 * Ranks with the thresholds and scale of the ranking settings.
	 */
	public final void calculate(ComparisonScope scope, List evaluations, ProgressTask task, int progressStart, int progressEnd) {
		calculate(scope, evaluations, task, progressStart, progressEnd, null, null, null, null, null, null);
	}

	/**
	 * @param scope How the courses are split into comparison groups
	 * @param evaluations The courses to rank
	 * @param task Receives the progress, may be null
	 * @param persons The persons to rank, null for the lecturer and tutors of each course
	 * @param flagged Whether the ranking lines name the course too, null for no
	 * @param minVotes Minimum number of ratings, null for the ranking settings
	 * @param minPercent Minimum response rate in percent, null for the ranking settings
	 * @param worst Value of the worst answer, null for the ranking settings
	 * @param best Value of the best answer, null for the ranking settings
	 */
	public final void calculate(ComparisonScope scope, List evaluations, ProgressTask task, int progressStart, int progressEnd,
			Collection persons, Boolean flagged, Integer minVotes, Integer minPercent, Integer worst, Integer best) {
		groups.clear();
		entries.clear();
		groupOf.clear();

		int votes = minVotes != null ? minVotes.intValue() : RankingSettings.getMinVotes();
		int percent = minPercent != null ? minPercent.intValue() : RankingSettings.getMinVotesPercent();
		int min = worst != null ? worst.intValue() : RankingSettings.getWorstValue();
		int max = best != null ? best.intValue() : RankingSettings.getBestValue();

		// Split the courses into their comparison groups, keeping the order of the list.
		ValueResolver resolver = createResolver(scope);
		LinkedHashMap<Object, List<Evaluation>> byGroup = new LinkedHashMap<Object, List<Evaluation>>();
		for (Iterator i = evaluations.iterator(); i.hasNext();) {
			Evaluation e = (Evaluation) i.next();
			Object groupKey = resolver != null ? resolver.resolveValue(e) : groupKey(scope, e);
			List<Evaluation> members = byGroup.get(groupKey);
			if (members == null) {
				members = new ArrayList<Evaluation>();
				byGroup.put(groupKey, members);
			}
			members.add(e);
		}

		int done = 0;
		for (List<Evaluation> members : byGroup.values()) {
			RankingCalculator calc = new RankingCalculator();
			calc.configureAll(votes, percent, min, max, flagged != null && flagged.booleanValue());
			for (Evaluation e : members) {
				if (task != null) {
					task.reportRangeProgress(done++, evaluations.size(), progressStart, progressEnd, "Ranking berechnen", e.getName2());
				}
				Collection ranked = persons != null ? persons : e.getAllLecturers();
				for (Iterator p = ranked.iterator(); p.hasNext();) {
					calc.handle(e, (Person) p.next());
					Vector rows = calc.getSamples();
					for (int r = 0; r < rows.size(); r++) {
						((QuestionnaireRow) rows.elementAt(r)).accept(calc);
					}
					calc.start();
				}
			}
			List<ScoreEntry> ranking = new ArrayList<ScoreEntry>(calc.getRankings());
			groups.add(ranking);
			for (ScoreEntry entry : ranking) {
				entries.put(entry, entry);
				groupOf.put(entry, ranking);
			}
		}
	}

	private ValueResolver createResolver(ComparisonScope scope) {
		switch (scope) {
			case CATEGORY:
				return new BncListAdapter(this);
			case TYPE:
				return new CezListAdapter(this);
			case FREE1:
				return new ColumnValueAccessor(1);
			case FREE2:
				return new ColumnValueAccessor(2);
			case FREE3:
				return new ColumnValueAccessor(3);
			default:
				return null;
		}
	}

	/**
	 * Group of the scopes without a resolver: the grouping, or one group for all.
	 */
	private static Object groupKey(ComparisonScope scope, Evaluation e) {
		if (scope == ComparisonScope.GROUPING) {
			return e.getEvaluation().getGrouping();
		}
		return scope;
	}

	private static ScoreEntry key(Evaluation e, Person p) {
		return new ScoreEntry(e, p, 0.0, false, false);
	}

	/**
	 * Ranking value of the person in the course, null when not ranked.
	 */
	public final Double findScoreValue(Evaluation e, Person p) {
		ScoreEntry entry = entries.get(key(e, p));
		return entry == null ? null : Double.valueOf(entry.getPoints());
	}

	/**
	 * Place of the person in the course within its group, from 1, null when not ranked.
	 */
	public final Integer getRank(Evaluation e, Person p) {
		ScoreEntry entry = entries.get(key(e, p));
		if (entry == null) {
			return null;
		}
		return Integer.valueOf(groupOf.get(entry).indexOf(entry) + 1);
	}

	/**
	 * The third of the group's ranking the person in the course falls into: 0 for the best, 1, 2 for
	 * the last, -1 when not ranked. With 6 entries, places 1-2 give 0, 3-4 give 1 and 5-6 give 2.
	 */
	public final int getScore(Evaluation e, Person p) {
		ScoreEntry entry = entries.get(key(e, p));
		if (entry == null) {
			return -1;
		}
		List<ScoreEntry> ranking = groupOf.get(entry);
		return ranking.indexOf(entry) * 3 / ranking.size();
	}

	/**
	 * Ranking value as text, empty when not ranked.
	 */
	public final String getFormattedValue(Evaluation e, Person p) {
		Double value = findScoreValue(e, p);
		return value == null ? "" : Stuff.formatNumber(value.doubleValue());
	}

	/**
	 * Mean of all ranking values as text.
	 */
	public final String getFormattedMean() {
		double sum = 0.0;
		for (ScoreEntry entry : entries.values()) {
			sum += entry.getPoints();
		}
		return entries.isEmpty() ? "" : Stuff.formatNumber(sum / entries.size());
	}

	/**
	 * Number of ranked entries, the places a rank is out of.
	 */
	public final int getGroupCount() {
		return entries.size();
	}
}
