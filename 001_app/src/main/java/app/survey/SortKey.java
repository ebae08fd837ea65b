package app.survey;

/**
 * Stored data of a subject: id, name and the archived flag. Equality and order go by the name
 * and the flag, not the id.
 */
public final class SortKey {
    Integer number;

    String label;

    Boolean flag;

    public SortKey() {
    }

    public SortKey(String label, Boolean flag) {
        this.label = label;
        this.flag = flag;
    }

    /**
     * Orders by name; a missing name comes first.
     */
    public int compareByLabel(SortKey other) {
        if (label == null) {
            return other.label == null ? 0 : -1;
        }
        if (other.label == null) {
            return 1;
        }
        return label.compareTo(other.label);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SortKey)) {
            return false;
        }
        SortKey other = (SortKey) obj;
        return (label == null ? other.label == null : label.equals(other.label))
                && (flag == null ? other.flag == null : flag.equals(other.flag));
    }

    @Override
    public int hashCode() {
        return (label == null ? 0 : label.hashCode()) * 31 + (flag == null ? 0 : flag.hashCode());
    }
}
