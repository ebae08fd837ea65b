/*
 * Identifies one result entry. Two keys are equal by primaryKey when either of them has one;
 * otherwise they are compared by localized label and description and by sortOrder, status and
 * answers. Keys without a primary key all hash to 0, so equal keys always share a hash code.
 */
package app.survey;

import java.util.Collections;
import java.util.Map;

public final class ResultKey {
    /** Identity if set; otherwise the remaining fields are compared. */
    Integer primaryKey;
    public Integer sortOrder;
    public String label;
    public String description;
    public AnswerRangeOptimum status;
    public Map answers;

    ResultKey() { }

    public ResultKey(String label, String description, Integer sortOrder, AnswerRangeOptimum status,
            Map answers) {
        // Stored as a read-only view of the map passed in, so later changes to that map show
        // through; a null map throws NullPointerException.
        this.answers = Collections.unmodifiableMap(answers);
        this.label = label;
        this.description = description;
        this.sortOrder = sortOrder;
        this.status = status;
    }

    @Override
    public final boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }

        if (!(otherObj instanceof ResultKey)) {
            return false;
        }

        ResultKey other = (ResultKey) otherObj;

        // A key with a primary key never equals one without: a key with primaryKey 5 differs from
        // a keyless key even when every other field matches.
        if (primaryKey != null || other.primaryKey != null) {
            if (primaryKey == null || !primaryKey.equals(other.primaryKey)) {
                return false;
            }
        } else if (!Messages.equalsLocalized(label, other.label)) {
            return false;
        } else if (!Messages.equalsLocalized(description, other.description)) {
            return false;
        } else if (!sortOrder.equals(other.sortOrder)) {
            return false;
        } else if (!status.equals(other.status)) {
            return false;
        } else if (!answers.equals(other.answers)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Equal keyless keys hash alike because all of them return 0, which keeps hashCode
        // consistent with equals.
        if (primaryKey != null) {
            return primaryKey.hashCode();
        } else {
            return 0;
        }
    }

    public final String getRefuseText() {
        // The refuse entry is looked up under ScaleAnswer.REFUSE and cast to String.
        return (String) answers.get(ScaleAnswer.REFUSE);
    }
}
