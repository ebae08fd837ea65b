/*
 * Callback contract: from a string, a list and a map, derive a NeedsCorrectionReason.
 */
package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.List;

public interface NeedsCorrectionChecker {

    public abstract NeedsCorrectionReason evaluate(String s, List list, java.util.HashMap hashmap);
}
