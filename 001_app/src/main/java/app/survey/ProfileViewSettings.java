/*
 * Holds the settings table of the portal profile view, evaluation type WEB_PROFILE, as a single
 * instance. The static block builds one row per setting: key, label, default value, a ParamType or
 * an I18nChoices list, and optionally an HTML help text. rows is filled before INSTANCE is
 * created, so getInstance and buildEntries already see the full table after class loading.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;

public final class ProfileViewSettings extends AbstractSection {

    /**
     * ChartType labels serve both as defaults and as choice values, so the stored choice is a
     * label string.
     */
    private static final String LINE_STYLE = ChartType.LINE.getLabel();

    private static final String BAR_STYLE = ChartType.BAR.getLabel();

    private static final String POINT_STYLE = ChartType.POINT.getLabel();
    private static final String DOTTED_STYLE = ChartType.DOTTED_LINE.getLabel();

    /**
     * Static and shared, so every caller of buildEntries gets this same array.
     */
    private static Object[][] rows;



    private static ProfileViewSettings INSTANCE;

    static {


        final ArrayList list = new ArrayList();

        // Row layout: key, label, default, type or choices, help. Row 1 defaults to the line style
        // and offers four styles.
        final Object[] row1 = new Object[] {"webProPrim", "Darstellung des Mittelwerts", LINE_STYLE, new I18nChoices(new String[] {
                LINE_STYLE, BAR_STYLE, POINT_STYLE, DOTTED_STYLE}),
                "<html><h2>Darstellung des Mittelwerts</h2><p>Der Mittelwert zu dieser Frage, bezogen auf diese Veranstaltung kann auf folgende Arten dargestellt werden:" + "<ul><li>Profillinie: der Wert wird in Form einer vertikalen Profilline abgetragen</li>" + "<li>Balken: der Wert wird als horizontaler Balken neben dem Fragetext dargestellt</li>" + "<li>Punkt: der Wert wird als Punkt gezeichnet</li></ul></html>"};
        list.add(row1);

        final Object[] row2 = new Object[] {"webProSec", "Darstellung des Vergleichsmittelwerts", LINE_STYLE, new I18nChoices(new String[] {
                LINE_STYLE, BAR_STYLE, POINT_STYLE, DOTTED_STYLE}),
                "<html><h2>Darstellung des Vergleichsmittelswerts</h2><p>Der Vergleichsmittelwert zu dieser Frage, bezogen auf" + " die Vergleichsgruppe (im Regelfall: alle Veranstaltung dieser Evaluation) kann auf folgende Arten dargestellt werden:" + "<ul><li>Profillinie: der Wert wird in Form einer vertikalen Profilline abgetragen</li>" + "<li>Balken: der Wert wird als horizontaler Balken neben dem Fragetext dargestellt</li>" + "<li>Punkt: der Wert wird als Punkt gezeichnet</li></ul></html>"};
        list.add(row2);

        // The default "Keine" is one of the offered choices, so numbers are hidden unless changed.
        final Object[] row2b = new Object[] {"webDisNum", "Mittelwerte angeben bei", "Keine", new I18nChoices(new String[] {
                "Wert", "Vergleichswert", "Beide", "Keine"}),
                "<html><h2>Mittelwerte angeben bei</h2><p>Wählen Sie, ob die exakten Zahlenwerte in der Grafik" + " eingezeichnet werden sollen. Sie können die Zahlwerte ausblenden, für jeden Wert einzeln einblenden" + " oder für beide einblenden.</html>"};
        list.add(row2b);


        // A YES_NO setting that defaults to "nein".
        final Object[] row3 = new Object[] {"webDisTab", "Wertetabelle anzeigen", "nein", ParamType.YES_NO,
                "<html><h2>Wertetabelle anzeigen</h2><p>Die exakten Zahlenwerte (Mittelwert und Standardabweichung), bezogen auf diese Veranstaltung werden neben die grafische Darstellung in Form einer Wertetabelle angezeigt.</html>"};
        list.add(row3);

        final Object[] row4 = new Object[] {"webDisFork", "Standardabweichung anzeigen", "Keine",
                new I18nChoices(new String[] {"Wert", "Vergleichswert", "Keine"}),
                "<html><h2>Standardabweichung anzeigen</h2><p>Die Standardabweichung wird für den Mittelwert," + " für den Vergleichmittelwert oder für keinen der beiden Werte angezeigt.</html>"};
        list.add(row4);

        // The default is the explanation text itself, with an embedded line break, stored as a
        // STRING setting.
        final Object[] row5 = new Object[] {"explProfil", "Erläuterung zur Profildarstellung",
                "Profillinie:\nDie arithmetischen Mittel der skalierten Fragen sind hier in einer Übersichtdarstellung gegen einen Vergleichswert darsgestellt. Der Wert der aktuellen Veranstaltung ist in blau, der Vergleichwert in grau dargestellt." + " Der Vergleichswert bezieht sich auf alle Veranstaltungen dieser Evaluation.", ParamType.STRING, "<html><h2>Erläuterung zur Profildarstellung</h2><p>Legen Sie hier den Erläuterungstext zur Auswertung fest. Er erscheint unten, am Ende der Auswertung.</html>"};
        list.add(row5);

        // Colour defaults are stored as strings made by Stuff.toColorString; these rows have only
        // four columns and no help text.
        list.add(new Object[] {"proColPrim", "Farbe des Mittelwertes", Stuff.toColorString(ColorConstants.brandColor, false), ParamType.COLOR});
        list.add(new Object[] {"proColSec", "Farbe des Vergleichsmittelwertes", Stuff.toColorString(ColorConstants.disabledColor, false), ParamType.COLOR});

        // The flag is read once, when the class loads; enabling the feature later does not add
        // this row.
        if (Initializer.isFeatureEnabled(FeatureFlag.PORTAL_EXPLANATION_POSITION)) {
            list.add(new Object[] {"webProPos", "Position der Erläuterungen", "Unter der Auswertung", new I18nChoices(new String[] {
                    "Unter der Auswertung", "Über der Auswertung"})});
        }

        final Object[] row6 = new Object[] {"profShwInd", "Indikatorauswertung einblenden", "nein", ParamType.YES_NO,
                "<html><h2>Indikatorauswertung einblenden</h2><p>Aktivieren Sie diese Option, damit die Auswertung der Indikatoren ebenfalls eingeblendet wird.<p>Sie erscheint zuoberst.</html>"};
        list.add(row6);

        // Built after all rows, so the array has 9 rows, or 10 with the position row.
        rows = toArray(list);
        INSTANCE = new ProfileViewSettings();
    }

    private ProfileViewSettings()  {


    }

    @Override
    protected final Object[][] buildEntries() {
        // Returns the same array on each call, so changes to it are seen by every caller.
        return rows;
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.WEB_PROFILE;
    }

    @Override
    public final String getCode() {
        return "Portal: Profilansicht";
    }

    @Override
    public final String getLabel() {
        return "Profilauswertung";
    }

    public static ProfileViewSettings getInstance() {
        return INSTANCE;
    }
}
