/*
 * Holds a serializable record of an owner evaluation, a label and a questionnaire type, plus an
 * optional number. The public constructor leaves number unset and parent null.
 */
package app.survey;

import java.io.Serializable;

public final class ExamRecord implements Serializable
{
	Integer number;
	Evaluation owner;
	String label;
	QuestionnaireType period;
	Evaluation parent;

	ExamRecord()
	{
	}

	public ExamRecord(Evaluation owner, String label, QuestionnaireType period)
	{
		this(owner, label, period, null);
	}

	private ExamRecord(Evaluation owner, String label, QuestionnaireType period, Evaluation ignoredParent)
	{
		this.owner = owner;
		this.label = label;
		this.period = period;
		parent = null;

	}
}
