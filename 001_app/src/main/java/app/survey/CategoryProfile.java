/*
 * Supplies the settings table of the category profile evaluation and turns the values stored for
 * one evaluation into report parts. These are a heading and text per category, a heading and text
 * for the overview, the legend flag, and the chart style given to the PDF exporter. Each setting
 * is defined by a row in defaults and read by key through getValue and isYes with the evaluation
 * passed in. One shared instance is built when the class loads.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Settings of the category evaluation: one profile per course category and an overview of all
 * of them. Each row holds key, label, default value, parameter type and help HTML.
 */
public class CategoryProfile extends ExtendedTableBase {

    /**
     * These labels are set before defaults, which uses them, because static fields initialize in
     * the order written. The same strings form the choices of katProPrim, so ChartType.fromLabel
     * in applyStyle can map a stored choice back to its chart type.
     */
    private static final String LINE_STYLE = ChartType.LINE.getLabel();
    private static final String BAR_STYLE = ChartType.BAR.getLabel();
    private static final String POINT_STYLE = ChartType.POINT.getLabel();

    /**
     * Each row holds the key, the label shown, the default value, the parameter type and the help
     * HTML. The keys are the ones the getters below read.
     */
    private static Object[][] defaults = new Object[][] {
            {"katTit", "Überschrift", "Profil der Kategorie \"$$kategorie$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml(
                    "Dieser Text steht über dem Profil jeder Kategorie.", null,
                    "<li>$$kategorie$$ wird ersetzt durch den Namen der Kategorie</li><li>$$evaluation$$ wird ersetzt durch den Kurznamen der Evaluation</li>")},
            {"katText", "Begleittext", "", ParamType.MULTILINE_TEXT, UiFactory.buildDescriptionHtml(
                    "Dieser Text steht unter der Überschrift jedes Profils.", null,
                    "<li>$$kategorie$$ wird ersetzt durch den Namen der Kategorie</li><li>$$evaluation$$ wird ersetzt durch den Kurznamen der Evaluation</li>")},
            {"katOvTit", "Überschrift der Übersicht", "Übersicht der Kategorien in \"$$evaluation$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml(
                    "Dieser Text steht über dem Profil, das alle Kategorien vergleicht.", null,
                    "<li>$$evaluation$$ wird ersetzt durch den Kurznamen der Evaluation</li>")},
            {"katOvText", "Begleittext der Übersicht", "", ParamType.MULTILINE_TEXT, UiFactory.buildDescriptionHtml(
                    "Dieser Text steht unter der Überschrift der Übersicht.", null,
                    "<li>$$evaluation$$ wird ersetzt durch den Kurznamen der Evaluation</li>")},
            {"katLeg", "Legende anzeigen", "ja", ParamType.YES_NO,
                    "<html><h2>Legende anzeigen</h2><p>Unter der Übersicht werden die Kategorien in der Farbe ihrer Profillinie aufgeführt.</html>"},
            {"katProPrim", "Darstellung des Mittelwerts", LINE_STYLE, new I18nChoices(new String[] {LINE_STYLE, BAR_STYLE, POINT_STYLE}),
                    "<html><h2>Darstellung des Mittelwerts</h2><p>So wird der Mittelwert jeder Frage im Profil einer Kategorie dargestellt.</html>"},
            {"katDisNum", "Mittelwerte angeben", "nein", ParamType.YES_NO,
                    "<html><h2>Mittelwerte angeben</h2><p>Die Zahlenwerte werden in die Grafik eingezeichnet.</html>"},
            {"katDisFork", "Standardabweichung anzeigen", "nein", ParamType.YES_NO,
                    "<html><h2>Standardabweichung anzeigen</h2><p>Die Standardabweichung wird zum Mittelwert eingezeichnet.</html>"}};

    private static CategoryProfile instance;

    private CategoryProfile() {
    }

    /**
     * Sets the exporter's style from the settings of the evaluation and returns it, so the
     * caller can adjust it per profile.
     */
    public final ProfileSettings applyStyle(PdfMatrixSection exporter, Evaluation2 evaluation) {
        // A new style object is built on each call from katProPrim, katDisNum and katDisFork, and
        // it is set on the exporter before being returned.
        ProfileSettings style = new ProfileSettings();
        style.setValue(ReportSetting.PROFILE_PRIMARY_STYLE, ChartType.fromLabel(getValue("katProPrim", evaluation)));
        style.setBoolean(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, isYes("katDisNum", evaluation));
        style.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, isYes("katDisFork", evaluation));
        exporter.setStyle(style);
        return style;
    }

    public final String getTitle(Category category, Evaluation2 evaluation) {
        return replace(getValue("katTit", evaluation), category, evaluation);
    }

    public final String getAccompanyingText(Category category, Evaluation2 evaluation) {
        return replace(getValue("katText", evaluation), category, evaluation);
    }

    public final String getOverviewTitle(Evaluation2 evaluation) {
        // No category is passed, so only the evaluation placeholder is filled in the overview
        // texts.
        return replace(getValue("katOvTit", evaluation), null, evaluation);
    }

    public final String getOverviewText(Evaluation2 evaluation) {
        return replace(getValue("katOvText", evaluation), null, evaluation);
    }

    public final boolean isLegendShown(Evaluation2 evaluation) {
        return isYes("katLeg", evaluation);
    }

    private static String replace(String text, Category category, Evaluation2 evaluation) {
        // The evaluation placeholder is always replaced, by the name from GeneralEvalSettings. The
        // category placeholder is replaced only when a category is given, so in the overview texts
        // a kategorie placeholder stays as typed.
        text = Stuff.replacePlaceholder(text, "evaluation", GeneralEvalSettings.getEvalName(evaluation));
        if (category != null) {
            text = Stuff.replacePlaceholder(text, "kategorie", category.getName());
        }
        return text;
    }

    @Override
    protected final Object[][] buildEntries() {
        // The shared static array itself is returned, not a copy.
        return defaults;
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.CATEGORY_PROFILE;
    }

    @Override
    public final String getCode() {
        return "Gesamtauswertung";
    }

    @Override
    public final String getLabel() {
        // The label shown is the same text as the code.
        return this.getCode();
    }

    public static CategoryProfile getInstance() {
        return instance;
    }

    static {
        // Runs when the class loads, after defaults and the style labels are set, so getInstance
        // hands out this one shared profile.
        instance = new CategoryProfile();
    }
}
