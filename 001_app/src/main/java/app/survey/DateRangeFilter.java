/*
 * Turns a grouping name into the evaluation ids of every group with that grouping inside a fixed
 * date range. For each group found, it appends the ids from Evaluation.findIdsByEvaluation.
 * resolveValue goes the other way and reads the grouping from an evaluation.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Löst eine Gruppierung im Zeitraum in die zugehörigen Veranstaltungen auf.
 */
final class DateRangeFilter implements ValueResolver {
	
	private Subject dataSource;
	private Date startDate;
	private Date endDate;

	public DateRangeFilter(Subject dataSource, Date startDate, Date endDate) {
		this.dataSource = dataSource;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	@Override
	public final List resolveList(Evaluation2 gruppe, Object key) {
		// The key must be a String, or the cast throws ClassCastException.
		String grouping = (String) key;
		List gruppen = Evaluation2.findByGrouping(dataSource, grouping, startDate, endDate);
		List evaluationRef = new ArrayList();
		for(Iterator iterator = gruppen.iterator(); iterator.hasNext();) {
            Evaluation2 cacheKey = (Evaluation2) iterator.next();
            Collection entities = Evaluation.findIdsByEvaluation(cacheKey);
            // addAll does not remove duplicates, so an id returned for two groups appears twice.
            evaluationRef.addAll(entities);
        }
		return evaluationRef;
	}

	@Override
	public final Object resolveValue(Evaluation evaluation) {
		return evaluation.getEvaluation().getGrouping();
	}
}
