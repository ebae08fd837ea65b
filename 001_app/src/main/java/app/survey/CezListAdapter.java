package app.survey;

import java.util.List;

final class CezListAdapter implements ValueResolver
{

	/**
	 * value must be an EvalType, the type resolveValue returns. The lookup uses the cache.
	 */
	@Override
	public final List resolveList(Evaluation2 cache, Object value)
	{
		EvalType type = (EvalType) value;
		return Evaluation.findIdsByType(cache, type);
	}


	@Override
	public final Object resolveValue(Evaluation evaluation)
	{
		return evaluation.getType();
	}

	CezListAdapter(GroupRankingCalculator ranker)
	{

	}
}
