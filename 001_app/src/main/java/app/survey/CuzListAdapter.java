/*
 * Lets evaluations be grouped by subject: resolveValue reads an evaluation's subject, and
 * resolveList casts the value to Subject and returns the list from Evaluation.findIdsBySubject.
 */
package app.survey;

import java.util.List;

final class CuzListAdapter implements ValueResolver
{

	@Override
	public final List resolveList(Evaluation2 cache, Object value)
	{
		Subject subject;
		return Evaluation.findIdsBySubject(subject = (Subject) value);
	}


	@Override
	public final Object resolveValue(Evaluation evaluation)
	{
		return evaluation.getSubject();
	}

	CuzListAdapter(GroupRankingCalculator ranker)
	{

	}
}
