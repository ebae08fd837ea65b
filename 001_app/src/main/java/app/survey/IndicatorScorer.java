/*
 * Turns per-evaluation indicator statistics into standardised scores. Each handle call with an
 * evaluation and a person stores that pair, and the following start call records an
 * IndicatorStatistics for the pair over the indicator list; the row handler does nothing. onFinish
 * first pools, per indicator, the means and deviations of all entries with enough values. It then
 * scores every entry's mean against that pool, and getResults returns the rows sorted. The order
 * of calls is handle, then start, for each pair, and onFinish before getResults.
 */
package app.survey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class IndicatorScorer extends CountRangeFilter {
	
	private static final Logger LOG = Logger.getLogger(IndicatorScorer.class);
	/**
	 * One IndicatorStatistics per start call, in call order.
	 */
	private ArrayList entries = new ArrayList();
	/**
	 * EvaluationRows built by onFinish; getResults sorts this list in place and returns it
	 * directly.
	 */
	private ArrayList scores = new ArrayList();
	
	protected IndicatorScorer(final List items) {
		super (items, 0, 0);
	}
	
	@Override
	public final void handle (final QuestionnaireRow row) {

	}
	
	@Override
	public final void handle (final Evaluation matched, final Person matchedItem) {
		this.matched = matched;
		this.matchedItem = matchedItem;
	}
	
	@Override
	public final void start() {
		// Uses the pair from the latest handle call.
		entries.add (new IndicatorStatistics(matched, matchedItem, items));
	}

	
	@Override
	public final void onFinish() {
		final Map indiMeans = new HashMap ();
		final Map indiDeviations = new HashMap();
		
		for (final Iterator it=items.iterator(); it.hasNext(); ) {
			final StoredIndicator indicator2 = (StoredIndicator)it.next();
			
			// The pooled mean is the unweighted average of the entry means, while the pooled
			// deviation weights each entry's variance by its value count.
			double mean = 0;
			int v = 0;
			
			double totalVariance = 0;
			int totalWeight = 0;
			
			for (final Iterator it2=entries.iterator(); it2.hasNext(); ) {
				final IndicatorStatistics e = (IndicatorStatistics)it2.next();
				// only entries with at least 32 values take part
				if (e.getCount(indicator2) < 32) {
					continue;
				}
				final Double m = e.getMean (indicator2);
				if (m == null) {
					continue;
				}
				final Double stdDev = e.getStdDev (indicator2);
				final int   count = e.getCount (indicator2);
				
				mean += m;
				v++;
				
				totalVariance += (stdDev*stdDev*count);
				totalWeight += count;
			}
			
			// totalWeight is zero only when no entry qualified; such indicators get no pooled
			// values and are skipped when scoring.
			if (totalWeight == 0) {
				continue;
			}
			
			mean /= (double)v;
			
			// Example: sd 2 over 40 values and sd 4 over 60 give sqrt((4*40 + 16*60)/100) =
			// sqrt(11.2), about 3.35.
			final double sd = Math.sqrt(totalVariance / totalWeight);
			
			indiMeans.put (indicator2, Double.valueOf(mean));
			indiDeviations.put (indicator2, Double.valueOf(sd));
		}
		
		for (final Iterator it=entries.iterator(); it.hasNext(); ) {
			final IndicatorStatistics e = (IndicatorStatistics)it.next();
			
			final HashMap map = new HashMap ();
			final HashMap map2 = new HashMap ();
			
			// Scoring has no 32-value minimum: any entry with a mean is scored against the pool,
			// even if it did not take part in pooling.
			for (final Iterator it2=items.iterator(); it2.hasNext(); ) {
				final StoredIndicator indicator2 = (StoredIndicator)it2.next();
				final Double indiMean = (Double)indiMeans.get (indicator2);
				if (indiMean == null) {
					continue;
				}
				final double sd = ((Double)indiDeviations.get (indicator2)).doubleValue();
				final Double v = e.getMean (indicator2);
				if (v == null) {
					continue;
				}
				// Ten times the z-value, e.g. entry mean 4.5 against pooled mean 4.0 with sd 0.5
				// gives 10.0.
				final double score = 10.0 * (v.doubleValue() - indiMean.doubleValue()) / sd;
				
				map.put (indicator2, Double.valueOf(score));
				
				// map2 keeps each scored indicator's value count alongside its score.
				map2.put (indicator2, Integer.valueOf (e.getCount(indicator2)));
			}
			
			scores.add (new EvaluationRow(e.getDataset(), e.getModel(), map, map2));
		}
		
		// Debug only: logs pooled and per-entry values and, for each entry, the score row whose
		// person and evaluation match its model and dataset.
		if (LOG.isDebugEnabled()) { 
		    final DecimalFormat formatter = new DecimalFormat ("0.00");
			
			for (final Iterator it=items.iterator(); it.hasNext(); ) {
				final StoredIndicator indicator2 = (StoredIndicator)it.next();
				
				LOG.debug ("*** Indikator " + indicator2);
				LOG.debug ("** Vals:");
				LOG.debug ("** Mean mean: " + indiMeans.get(indicator2));
				LOG.debug ("** Mean stddev: " + indiDeviations.get(indicator2));
				
				for (final Iterator it2=entries.iterator(); it2.hasNext(); ) {
					final IndicatorStatistics e = (IndicatorStatistics)it2.next();
					LOG.debug ("* Va " + e.getDataset() + " / " + e.getModel() + " / " + e.getCount(indicator2) +"#");
					
					
					LOG.debug ("Indiv Bew: " + e.formatValues(indicator2, formatter));
					LOG.debug ("Indiv Mean: " + e.getMean(indicator2));
					LOG.debug ("Indiv Stddev: " + e.getStdDev(indicator2));
					
					for (final Iterator it3=scores.iterator(); it3.hasNext(); ) {
						final EvaluationRow row = (EvaluationRow)it3.next();
						if (!row.person.equals(e.getModel())) {
							continue;
						}
						if (row.evaluation.equals(e.getDataset())) {
							try {
                                LOG.debug ("Oe-Score: " + row.formatFor(indicator2, formatter));
                            } catch (SurveyException ex) {
                                LOG.error("", ex);
                            }
							break;
						}
					}
				}
			}
		}
	}
	

	
	@Override
	public final ArrayList getResults() {
		Collections.sort (scores);
        
		return scores;
	}

}
