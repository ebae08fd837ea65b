/*
 * Lets evaluations be grouped by category: resolveValue reads an evaluation's category, and
 * resolveList turns a category back into the list from Evaluation.findIdsByCategory, looked up
 * through the given cache.
 */
package app.survey;

import java.util.List;

final class BncListAdapter implements ValueResolver
{

	@Override
	public final List resolveList(Evaluation2 cache, Object value)
	{
		Category category = (Category) value;
		return Evaluation.findIdsByCategory(cache, category);
	}


	@Override
	public final Object resolveValue(Evaluation evaluation)
	{
		return evaluation.getCategory();
	}

	BncListAdapter(GroupRankingCalculator ranker)
	{

	}
}
