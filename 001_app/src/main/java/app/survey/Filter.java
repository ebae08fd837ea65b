/*
 * Subclasses decide per candidate through matches. The static exclude and retain methods apply a
 * filter to a list and return a new ArrayList that keeps the input order and leaves the input list
 * unchanged.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base class for filter operations.
 */
public abstract class Filter {

    /**
     * Return true if the filter matches the candidate.
     */
    public abstract boolean matches(Object candidate);

    /**
     * Keeps the candidates the filter does not match, so an empty input gives an empty result.
     */
    public static List exclude(Filter oberlehrer, List candidates) {
        List out = new ArrayList();
        for (Iterator iterator = candidates.iterator(); iterator.hasNext();) {
            Object candidate = iterator.next();
            if (!oberlehrer.matches(candidate)) {
                out.add(candidate);
            }
        }
        return out;
    }

    /**
     * Complement of exclude: for the same filter and list, the two results together hold every
     * candidate exactly once.
     */
    public static List retain(Filter oberlehrer, List candidates) {
        List out = new ArrayList();
        for (Iterator iterator = candidates.iterator(); iterator.hasNext();) {
            Object candidate = iterator.next();
            if (oberlehrer.matches(candidate)) {
                out.add(candidate);
            }
        }
        return out;
    }
    
}
