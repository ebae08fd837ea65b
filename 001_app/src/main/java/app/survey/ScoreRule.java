package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A ScoreRule calculates the score of an indicator dimension for a given
 * evaluation.
 * 
 */
public abstract class ScoreRule {

	/**
	 * Returns the name of this rule to be presented to the user.
	 */
	public abstract String getName();

	/**
	 * Returns the description of this rule to be presented to the user.
	 */
	public abstract String getDescription();

	/**
	 * Returns the ScoreRule object with the given name or null if no matching
	 * rule was found.
	 */
	public static ScoreRule findByName(String name) {
		// Linear search in which the first match wins. A null name never matches and yields null.
		Vector rules = ScoreRule.getAll();
		Iterator iterator = rules.iterator();

		while (iterator.hasNext()) {
			ScoreRule current = (ScoreRule) iterator.next();

			if (current.getName().equals(name)) {
				return current;
			}
		}

		return null;
	}

	/**
	 * Returns the ScoreRule object with the given description or null if no
	 * matching rule was found.
	 */
	public static ScoreRule findByDescription(String description) {
		Vector rules = ScoreRule.getAll();
		Iterator iterator = rules.iterator();

		while (iterator.hasNext()) {
			ScoreRule current = (ScoreRule) iterator.next();

			if (current.getDescription().equals(description)) {
				return current;
			}
		}

		return null;
	}

	/**
	 * The registry is built on the first call only. The feature flag is read at that moment, and
	 * later calls return the same Vector object, so changes made by a caller show up for everyone.
	 */
	public static Vector getAll() {
		if (registry == null) {
			registry = new Vector();
			registry.add(new MeanOfMeans());

			if (Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HILVE2)) {
				registry.add(new ReportRenderer());
			}
		}

		return registry;
	}

	/**
	 * Returns the score of the dimension for the given evaluation.
	 */
	public abstract double calculate(StoredIndicator dimension, Evaluation evaluation, Person semester) throws SurveyException;

	@Override
	public String toString() {
		return this.getName();
	}

	public abstract int getMinimum();

	public abstract int getMaximum();

	public abstract int getStep();

	public abstract int getDefault();

	public abstract int indexOf(StoredIndicator dimension, double score, double maximum);

	public abstract double valueOf(StoredIndicator dimension, double index, double maximum);

	public abstract double evaluate(StoredIndicator dimension, Evaluation evaluation, ComparisonScope profile, boolean efa);

	/**
	 * The mean value of the owner's answers to the question in the evaluation, or NaN when no
	 * answer with a value was given.
	 */
	static double meanAnswer(Evaluation evaluation, Person owner, Question question) {
		List answers = question.getAnswers();
		Vector counts = Rating.countAnswers(evaluation, owner, answers, question);
		double total = 0;
		int votes = 0;
		for (int j = 0; j < answers.size(); j++) {
			int n = ((Integer) counts.elementAt(j)).intValue();
			Integer value = question.getAnswerValue((String) answers.get(j));
			if (n > 0 && value != null) {
				total += n * value.intValue();
				votes += n;
			}
		}
		return votes > 0 ? total / votes : Double.NaN;
	}

	/**
	 * Built lazily by getAll, never here.
	 */
	private static Vector registry;

	static {
		// defaults definieren
		new UnassignedIndicatorScorer();
	}

}

// class ScoreRule
