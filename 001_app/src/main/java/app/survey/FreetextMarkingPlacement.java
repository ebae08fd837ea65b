package app.survey;

/**
 * Where the correction marks of an exam free-text answer are printed. The key is the stored form.
 */
public enum FreetextMarkingPlacement {
    BELOW("below", "Unterhalb"),
    BESIDE("beside", "Daneben");

    private final String key;
    private final String label;

    private FreetextMarkingPlacement(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Returns null for an unknown key.
     */
    public static FreetextMarkingPlacement fromKey(String key) {
        for (FreetextMarkingPlacement p : values()) {
            if (p.key.equals(key)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
