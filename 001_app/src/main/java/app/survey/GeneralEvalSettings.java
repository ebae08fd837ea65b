/*
 * Holds the settings shared by an evaluation's result documents as a single instance. buildEntries
 * describes each entry as key, label, default value and a type or choice list. Each static getter
 * reads one entry for a given Evaluation2 through getText or isYes, using the same key string. A
 * key renamed in buildEntries must therefore also be renamed in its getter.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;

/**
 * Settings that all result documents of an evaluation share: its display name, the comparison
 * group and its statistics, scaling and the texts that explain the charts and comments.
 */
public final class GeneralEvalSettings extends ExtendedTableBase {
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static GeneralEvalSettings instance;

    /**
     * This text is both a choice label and the default of genCompAlg. getCompAlg returns the
     * chosen text itself.
     */
    private static final String MEAN_SD = "Mittelwert und Standardabweichung";
    private static final String MEDIAN_QUARTILES = "Median + 1. und 3. Quartil";

    /**
     * The comparison groups offered, in the order of the choice.
     */
    private static final ComparisonScope[] SCOPES = {ComparisonScope.EVAL, ComparisonScope.TYPE, ComparisonScope.CATEGORY};

    /**
     * A private constructor leaves getInstance as the only way to obtain the settings.
     */
    private GeneralEvalSettings() {
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.GENERAL;
    }

    @Override
    protected final Object[][] buildEntries() {
        // The choice labels come from SCOPES, so the choices appear in that order. This also lets
        // getCompScope map a stored label back to its scope.
        String[] scopeLabels = new String[SCOPES.length];
        for (int i = 0; i < SCOPES.length; i++) {
            scopeLabels[i] = SCOPES[i].getLabel();
        }
        ArrayList tmp = new ArrayList();
        // The default contains the placeholder that getEvalName replaces with the evaluation's
        // label.
        tmp.add(new Object[]{"genEvalName", "Name der Evaluation in den Dokumenten", "$$evaluation$$", ParamType.STRING});
        // The default is the label of SCOPES[0], the EVAL scope.
        tmp.add(new Object[]{"genCompScope", "Vergleichsgruppe", scopeLabels[0], new I18nChoices(scopeLabels)});
        tmp.add(new Object[]{"genCompAlg", "Statistik der Vergleichswerte", MEAN_SD, new I18nChoices(new String[]{MEAN_SD, MEDIAN_QUARTILES})});
        // YES_NO entries default to "nein", so isCompExclude and isAutoscale give false until the
        // setting is changed.
        tmp.add(new Object[]{"genCompExcl", "Eigene Veranstaltung nicht in die Vergleichswerte einrechnen", "nein", ParamType.YES_NO});
        tmp.add(new Object[]{"genAutoscale", "Skalen automatisch an die Werte anpassen", "nein", ParamType.YES_NO});
        tmp.add(new Object[]{"genBalkenExpl", "Erläuterung der Balkendiagramme", "Die Balken zeigen die Häufigkeit jeder Antwort. Der Strich markiert den Mittelwert, die Gabel die Standardabweichung.", ParamType.STRING});
        tmp.add(new Object[]{"genKreisExpl", "Erläuterung der Kreisdiagramme", "Die Größe der Kreise zeigt die Häufigkeit jeder Antwort. Der Strich markiert den Mittelwert, die Gabel die Standardabweichung.", ParamType.STRING});
        tmp.add(new Object[]{"genFtHeader", "Überschrift der Kommentare", "Kommentare", ParamType.STRING});
        tmp.add(new Object[]{"genFtPublic", "Hinweis zu öffentlichen Kommentaren", "Die folgenden Kommentare sind öffentlich.", ParamType.STRING});
        tmp.add(new Object[]{"genOtherHeader", "Überschrift der sonstigen Antworten", "Sonstige Antworten", ParamType.STRING});
        // toArray turns the list of rows into the Object[][] the table expects.
        return toArray(tmp);
    }

    @Override
    public final String getCode() {
        return "Allgemeine Einstellungen";
    }

    @Override
    public final String getLabel() {
        return "Allgemein";
    }

    public static GeneralEvalSettings getInstance() {
        if (instance == null) {
            instance = new GeneralEvalSettings();
        }
        return instance;
    }

    public static String getEvalName(Evaluation2 ev) {
        // With the default text, the variable "evaluation" is replaced by ev.getLabel(), so the
        // result is the evaluation's own label.
        return Stuff.replaceVariable(getInstance().getText("genEvalName", ev), "evaluation", ev.getLabel());
    }

    /**
     * The chosen comparison group; the whole evaluation when the stored text names none.
     */
    public static ComparisonScope getCompScope(Evaluation2 ev) {
        String label = getInstance().getText("genCompScope", ev);
        for (int i = 0; i < SCOPES.length; i++) {
            if (SCOPES[i].getLabel().equals(label)) {
                return SCOPES[i];
            }
        }
        return SCOPES[0];
    }

    public static String getCompAlg(Evaluation2 ev) {
        return getInstance().getText("genCompAlg", ev);
    }

    /**
     * The result is boxed from isYes and is never null.
     */
    public static Boolean isCompExclude(Evaluation2 ev) {
        return Boolean.valueOf(getInstance().isYes("genCompExcl", ev));
    }

    public static boolean isAutoscale(Evaluation2 ev) {
        return getInstance().isYes("genAutoscale", ev);
    }

    public static String getBalkenExplanation(Evaluation2 ev) {
        return getInstance().getText("genBalkenExpl", ev);
    }

    public static String getKreisExplanation(Evaluation2 ev) {
        return getInstance().getText("genKreisExpl", ev);
    }

    public static String getFreeTextHeader(Evaluation2 ev) {
        return getInstance().getText("genFtHeader", ev);
    }

    public static String getPublicFreeTextNote(Evaluation2 ev) {
        return getInstance().getText("genFtPublic", ev);
    }

    public static String getOtherAnswersHeader(Evaluation2 ev) {
        return getInstance().getText("genOtherHeader", ev);
    }
}
