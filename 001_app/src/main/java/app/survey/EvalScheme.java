/*
 * Value object for an answer scale: the number of steps, optional min and max texts, an optimum
 * and a map of alternative texts. The create methods reuse instances through two static caches.
 * Schemes with an id are kept by id. Schemes without one are compared by equals, first against the
 * id-keyed schemes and then against the list, so equal schemes share one instance.
 * create(AnswerRange) and toRecord convert to and from AnswerRange, and clearCache empties both
 * caches. When the min or max text is null, the label comes from the alternatives.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EvalScheme {
    private Integer id;
    private int steps;
    private String minText;
    private String maxText;
    private AnswerRangeOptimum optimum;
    /**
     * Label texts looked up with ScaleAnswer keys. May be null, which both equality checks allow
     * for.
     */
    private Map alternatives;
    /**
     * Schemes created with a non-null id, keyed by that id.
     */
    private static HashMap cacheById = new HashMap();
    /**
     * Schemes created without an id that matched no cached scheme.
     */
    private static List cacheList = new ArrayList();

    static {
        Logger.getLogger(EvalScheme.class);
    }

    private EvalScheme(Integer id, int steps, String minText, String maxText, AnswerRangeOptimum optimum, Map alternatives) {
        this.alternatives = alternatives;
        this.id = id;
        this.steps = steps;
        this.minText = minText;
        this.maxText = maxText;
        this.optimum = optimum;
    }

    public static EvalScheme create(Integer id, int steps, String minText, String maxText, AnswerRangeOptimum optimum, Map alternatives) {
        // schemes without an id are shared by value, the others by id
        if (id == null) {
            EvalScheme tmp = new EvalScheme(id, steps, minText, maxText, optimum,

                    alternatives);
            // equals ignores id, so an unnamed scheme equal to an id-keyed one returns that
            // id-keyed instance.
            for (Integer key : (Set<Integer>) cacheById.keySet()) {
                EvalScheme existing = (EvalScheme) cacheById.get(key);
                if (tmp.equals(existing)) {
                    return existing;
                }
            }
            // indexOf uses equals, so an equal unnamed scheme is returned instead of a second copy
            // being added.
            int index = cacheList.indexOf(tmp);
            if (index >= 0) {
                return (EvalScheme) cacheList.get(index);
            }
            cacheList.add(tmp);
            return tmp;
        } else if (cacheById.containsKey(id)) {
            return (EvalScheme) cacheById.get(id);
        } else {
            EvalScheme answerScheme = new EvalScheme(id, steps, minText, maxText, optimum, alternatives);
            cacheById.put(id, answerScheme);
            return answerScheme;
        }
    }

    public static EvalScheme create(AnswerRange range) {
        return create(range.getId(), range.getSteps().intValue(), range.getMin(), range.getMax(), range.getOptimum(), range.getAlternatives());
    }

    public final AnswerRange toRecord() {
        // No id is passed, so AnswerRange.getOrCreate matches on content alone.
        return AnswerRange.getOrCreate(this.minText, this.maxText, Integer.valueOf(this.steps), this.optimum, this.alternatives);
    }

    public final Map getAlternatives() {
        return this.alternatives;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final boolean isDefaultMin() {
        return this.minText == null;
    }

    public final String getMinLabel() {
        if (this.minText != null) {
            return this.minText;
        }
        // With no min text, the label is the alternative text at scale index 0.
        return (String) this.alternatives.get(ScaleAnswer.SCALE_0);
    }

    public final String getMaxLabel() {
        if (this.maxText != null) {
            return this.maxText;
        }
        // The top step has index steps - 1. For example, 5 steps reads the alternative at
        // fromScaleIndex(4).
        return (String) this.alternatives.get(ScaleAnswer.fromScaleIndex(this.steps - 1));
    }

    public final AnswerRangeOptimum getOptimum() {
        return this.optimum;
    }

    public final Integer getId() {
        return this.id;
    }

    /**
     * Compares against an AnswerRange field by field, except id. Texts use
     * Messages.equalsLocalized, optimum uses identity, and alternatives use Map.equals, with two
     * nulls counting as equal.
     */
    public final boolean matches(AnswerRange range) {
        if (range == null) {
            return false;
        }
        if (this.steps != range.getSteps().intValue()) {
            return false;
        }
        if (!Messages.equalsLocalized(this.maxText, range.getMax())) {
            return false;
        }
        if (!Messages.equalsLocalized(this.minText, range.getMin())) {
            return false;
        }
        if (this.optimum != range.getOptimum()) {
            return false;
        }
        if (this.alternatives != null) {
            if (!this.alternatives.equals(range.getAlternatives())) {
                return false;
            }
        } else if (range.getAlternatives() != null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EvalScheme AnswerRangeSamples = (EvalScheme) o;
        if (this.steps != AnswerRangeSamples.steps) {
            return false;
        }
        if (this.alternatives != null) {
            if (!this.alternatives.equals(AnswerRangeSamples.alternatives)) {
                return false;
            }
        } else if (AnswerRangeSamples.alternatives != null) {
            return false;
        }
        if (!Messages.equalsLocalized(this.maxText, AnswerRangeSamples.maxText)) {
            return false;
        }
        if (!Messages.equalsLocalized(this.minText, AnswerRangeSamples.minText)) {
            return false;
        }
        if (this.optimum != AnswerRangeSamples.optimum) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.id != null ? this.id.hashCode() : 0;
        return ((((((((result * 31) + this.steps) * 31) + (this.minText != null ? this.minText.hashCode() : 0)) * 31) + (this.maxText != null ? this.maxText.hashCode() : 0)) * 31) + (this.optimum != null ? this.optimum.hashCode() : 0)) * 31 + (this.alternatives != null ? this.alternatives.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Calls getLabel on optimum, so this needs a non-null optimum.
        sb.append(getMinLabel()).append(" | ").append(this.steps).append(" Stufen | ").append(getMaxLabel()).append(" | ").append(this.optimum.getLabel()).append(" ist Optimum | AA: ").append(this.alternatives != null ? this.alternatives.size() : 0);
        return sb.toString();
    }

    public static void clearCache() {
        cacheById.clear();
        cacheList.clear();
    }

    /**
     * With no min text, joins the alternative texts for indices 0 to steps-1 with " - ". For
     * example, 3 steps gives "a - b - c". Otherwise the result is "min — n Schritte — max".
     */
    public final String describe() {
        String ret = "";
        if (isDefaultMin()) {
            // This branch needs non-null alternatives, because isDefaultMin checks only minText.
            Map aaTexts = this.alternatives;
            boolean firstPart = true;
            for (int i = 0; i < this.steps; i++) {
                if (firstPart) {
                    firstPart = false;
                } else {
                    ret = ret + " - ";
                }
                ret = ret + ((String) aaTexts.get(ScaleAnswer.fromScaleIndex(i)));
            }
        } else {
            ret = getMinLabel() + " \u2014 " + this.steps + " Schritte \u2014 " + getMaxLabel();
        }
        return ret;
    }
}
