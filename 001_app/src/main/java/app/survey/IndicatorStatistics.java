/*
 * Computes per-indicator statistics over a dataset during construction. For every raw record it
 * averages the scores of each indicator's questions and collects those averages per indicator. It
 * then derives a mean and a population standard deviation for each indicator. All three maps are
 * keyed by the StoredIndicator objects passed in and are filled only in the constructor; the
 * getters and formatValues only read them.
 */
package app.survey;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

class IndicatorStatistics {
    private static final Logger log = Logger.getLogger(IndicatorStatistics.class);
    private Evaluation dataset;
    private Person model;
    private HashMap answerValues;
    private HashMap means;
    private HashMap deviations;

    public IndicatorStatistics(Evaluation dataset, Person model, List indicatorContainers) {
        this.dataset = dataset;
        this.model = model;
        answerValues = new HashMap();

        Vector ids = Rating.getRawIds(dataset);
        for (int i = 0; i < ids.size(); i++) {
            Integer id = (Integer) ids.elementAt(i);
            // Answers for this record are looked up by question id, each as a Vector of answer
            // strings.
            HashMap rawdata = Rating.getAnswersByQuestion(id.intValue(), model);

            indicatorLoop: for (Object containerObj : indicatorContainers) {
            	StoredIndicator container = (StoredIndicator) containerObj;
                double sum = 0;
                int count = 0;
                for (int j = 0; j < container.countQuestions(); j++) {
                	Question question = container.getQuestion(j);

                    Vector answers = (Vector) rawdata.get(question.getId());
                    // One missing or ambiguous answer excludes the whole indicator for this
                    // record, not just the question.
                    if (answers == null || answers.size() > 1) {
                        if (log.isDebugEnabled()) {
                            log.debug("Rawdata " + id + "; indikator " + container.getId() + "/" + container.getName() + "; no or too many answers for " + question.getId() + "/" + question.getText());
                        }
                        continue indicatorLoop;
                    }

                    Integer value = question.getAnswerValue((String) answers.firstElement());
                    // A question adds nothing to sum or count if its value is null or if it is
                    // neither ordered multiple choice nor scaled.
                    if (value != null) {
                        if (question.isMChoice() && question.hasOrderedOptions()) {
                            sum += RankingCalculator.scoreCourse(question, value.intValue(), 0, 1);
                            count++;
                        } else if (question.isScaled()) {
                            ResultKey key = question.getScale().getData();
                            sum += RankingCalculator.scoreValue(value.intValue(), key, 0, 1);
                            count++;
                        }
                    }
                }
                // An indicator with no scored question in this record gets no value, so record
                // counts can differ between indicators.
                if (count > 0) {
                    double avg = sum / (double) count;
                    Vector indicatorValues = (Vector) answerValues.get(container);
                    if (indicatorValues == null) {
                        indicatorValues = new Vector();
                        answerValues.put(container, indicatorValues);
                    }
                    indicatorValues.add(Double.valueOf(avg));
                }
            }
        }

        means = new HashMap();
        deviations = new HashMap();
        Iterator iter = indicatorContainers.iterator();
        while (iter.hasNext()) {
            StoredIndicator indicatorContainer = (StoredIndicator) iter.next();
            Vector indicatorValues = (Vector) answerValues.get(indicatorContainer);
            // A vector exists only once it holds at least one value, so the divisions below never
            // see zero.
            if (indicatorValues != null) {
                double avg = 0;
                for (int i = 0; i < indicatorValues.size(); i++) {
                    avg += ((Double) indicatorValues.elementAt(i)).doubleValue();
                }
                avg = avg / (double) indicatorValues.size();
                means.put(indicatorContainer, Double.valueOf(avg));
                double sigma = 0;
                for (int i = 0; i < indicatorValues.size(); i++) {
                    double value = ((Double) indicatorValues.elementAt(i)).doubleValue();
                    sigma += (value - avg) * (value - avg);
                }
                // Divides by n rather than n - 1. Example: values 0.2, 0.4 and 0.6 give mean 0.4,
                // squared deviations summing to 0.08, 0.08 / 3 ≈ 0.0267 and a sigma of about
                // 0.163.
                sigma = Math.sqrt(sigma / (double) indicatorValues.size());
                deviations.put(indicatorContainer, Double.valueOf(sigma));
            }
        }
    }

    /**
     * Returns null for an indicator that got no value from any record, and getStdDev does the
     * same.
     */
    public final Double getMean(StoredIndicator indicatorContainer) {
        return (Double) means.get(indicatorContainer);
    }

    public final int getCount(StoredIndicator indicatorContainer) {
        Vector indicatorValues = (Vector) answerValues.get(indicatorContainer);
        if (indicatorValues == null) {
            return 0;
        }
        return indicatorValues.size();
    }

    public final Double getStdDev(StoredIndicator indicatorContainer) {
        return (Double) deviations.get(indicatorContainer);
    }

    public final Evaluation getDataset() {
        return dataset;
    }

    public final Person getModel() {
        return model;
    }

    /**
     * Lists the per-record averages in record order, separated by ", " and formatted with the
     * given pattern. Returns an empty string for an indicator without values.
     */
    public final String formatValues(StoredIndicator indicatorContainer, DecimalFormat distance) {
        Vector indicatorValues = (Vector) answerValues.get(indicatorContainer);
        if (indicatorValues == null) {
            return "";
        }

        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < indicatorValues.size(); i++) {
            if (i > 0) {
                ret.append(", ");
            }
            Double value = (Double) indicatorValues.elementAt(i);
            ret.append(distance.format(value));
        }
        return ret.toString();
    }
}
