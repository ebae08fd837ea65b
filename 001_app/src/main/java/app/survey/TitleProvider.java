package app.survey;

/**
 * Supplies a title and a subtitle for display.
 */
public interface TitleProvider {
    /**
     * The two values are read separately; the interface sets no rule for null or empty results.
     */
    String getTitle();
    String getSubtitle();
}
