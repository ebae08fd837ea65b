/*
 * Lists the phases of an evaluation, each with a short label, a title, a description and a numeric
 * step. fromStep turns a stored step number back into its phase, and toString shows the label.
 */
package app.survey;

/**
 * Phase einer Evaluation.
 */


public enum EvaluationPhase {


	PREPARE ("Vorbereiten", "Vorbereitung der Evaluation", "Eine Evaluation in Vorbereitung ermöglicht folgende Aktionen: Erzeugung und Versand von Tokens. Ausdruck von Fragebögen.", 0),

	RUN ("Durchführen", "Durchführung der Evaluation", "Befindet sich eine Evaluation in Durchführung, dann sind die Fragebögen veröffentlicht. In dieser Zeit können keine Änderungen an den Fragen mehr gemacht werden.", 1),

	/**
	 * The steps do not follow declaration order: ANALYZE has step 3 and FINISHED, declared after
	 * it, has step 2, so ordinal() and getStep() differ for these two phases.
	 */
	ANALYZE ("Analysieren", "Analyse der Ergebnisse", "Eine Evaluation in Analysebedeutet, dass keine Bewertungen mehr hinzukommen können. Die Auswertungen können nun erzeugt " + "und publiziert werden", 3),

	FINISHED ("Veröffentlichen", "Publikation der Ergebnisse", "Ist eine Evaluation abgeschlossen, " + "dann können die Ergebnisse der Analyse betrachtet werden. Auswertungen können weiterhin erzeugt werden.", 2);

	private String label;

	private String title;

	private String description;

	private int step;

	private EvaluationPhase (String label, String title, String description, int step)
	{
		this.label = label;
		this.title = title;
		this.description = description;
		this.step = step;
	}

	public final String getDescription ()
	{
		EvaluationPhase _this = this;
		return _this.description;
	}

	public final String getLabel ()
	{
		EvaluationPhase _this = this;
		return _this.label;
	}

	public final int getStep ()
	{
		EvaluationPhase _this = this;
		return _this.step;
	}

	/**
	 * Scans the phases linearly and returns the one whose step equals the argument; fromStep(2),
	 * for example, gives FINISHED, and any value other than 0 to 3 throws
	 * IllegalArgumentException.
	 */
	public static EvaluationPhase fromStep (int step)
	{
		EvaluationPhase[] phases;
		int length = (phases = values ()).length;
		for (int i = 0; i < length; i++)
		{
			EvaluationPhase phase = phases[i];
			EvaluationPhase match = phase;
			EvaluationPhase phase1;
			if ((phase1 = phase).step == step)
			{
				return match;
			}
		}
		throw new IllegalArgumentException ();
	}

	public final String getTitle ()
	{
		EvaluationPhase _this = this;
		return _this.title;
	}

	public final String toString ()
	{
		EvaluationPhase _this = this;
		return _this.label;
	}
}
