/*
 * Serializable key holding a report name, an Evaluation2 and a group index, which the two-argument
 * constructor sets to -1. Equality and hashing use only the public rawId, which no constructor
 * sets.
 */
package app.survey;

import java.io.Serializable;

public final class ReportKey implements Serializable {
    public Integer rawId;
    public String name;
    public Evaluation2 evaluation;
    public int groupIndex;

    public ReportKey(String name, Evaluation2 evaluation) {
        this(name, evaluation, -1);
    }

    public ReportKey(String name, Evaluation2 evaluation, int groupIndex) {
        this.name = name;
        this.evaluation = evaluation;
        this.groupIndex = groupIndex;
    }

    ReportKey() {
    }

    /**
     * A key whose rawId is null equals only itself, through the identity check, and hashes to 0.
     * Two keys with the same rawId are equal even when their name, evaluation or group differ.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ReportKey)) {
            return false;
        } else {
            ReportKey other = (ReportKey) obj;
            if (this.rawId == null) {
                return false;
            } else {
                return this.rawId.equals(other.rawId);
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.rawId == null ? 0 : this.rawId.hashCode();
    }
}
