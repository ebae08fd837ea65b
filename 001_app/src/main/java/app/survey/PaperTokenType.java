package app.survey;

/**
 * The kinds of paper token coupons: for a whole evaluation, for several courses or for one
 * course. Each has its own title, subtitle and footer texts, stored per evaluation under its keys
 * and falling back to the standard texts.
 */
public enum PaperTokenType {
    EVAL("eval", "$$evaluation$$"),
    MULT_VL("multvl", PdfTokenOptionsPanel.defaultSubtitle),
    SINGLE_VL("singlevl", PdfTokenOptionsPanel.defaultSubtitle);

    private final String code;

    private final String subtitle;

    PaperTokenType(String code, String subtitle) {
        this.code = code;
        this.subtitle = subtitle;
    }

    public final String getTitleKey() {
        return "papertoken." + code + ".title";
    }

    public final String getSubtitleKey() {
        return "papertoken." + code + ".subtitle";
    }

    public final String getFooterKey() {
        return "papertoken." + code + ".footer";
    }

    /** The standard title. */
    public final String getTitle() {
        return PdfTokenOptionsPanel.defaultTitle;
    }

    /** The standard subtitle. */
    public final String getSubtitle() {
        return subtitle;
    }

    /** The standard footer. */
    public final String getFooter() {
        return PdfTokenOptionsPanel.defaultFooter;
    }

    /** The evaluation's own title, or null. */
    public final String getTitleFor(Evaluation2 evaluation) {
        return textFor(getTitleKey(), evaluation);
    }

    public final String getSubtitleFor(Evaluation2 evaluation) {
        return textFor(getSubtitleKey(), evaluation);
    }

    public final String getFooterFor(Evaluation2 evaluation) {
        return textFor(getFooterKey(), evaluation);
    }

    /** Stores the three texts as the evaluation's own. */
    public final void setTexts(Evaluation2 evaluation, String title, String subtitle, String footer) {
        EvalProperty.set(getTitleKey(), evaluation, title);
        EvalProperty.set(getSubtitleKey(), evaluation, subtitle);
        EvalProperty.set(getFooterKey(), evaluation, footer);
    }

    private static String textFor(String key, Evaluation2 evaluation) {
        EvalProperty property = EvalProperty.findExisting(key, evaluation);
        return property == null ? null : property.getValue();
    }
}
