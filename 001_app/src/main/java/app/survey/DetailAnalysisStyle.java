/*
 * Describes the settings of the portal detail view. A static table is built once when the class
 * loads, and the single instance returns that table from buildEntries. Each row holds a key, a
 * German label, a default value, and either an I18nChoices or a ParamType. Some rows also carry an
 * HTML help text.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;

public final class DetailAnalysisStyle extends AbstractSection {
    /**
     * Filled once in the static block and returned unchanged by every buildEntries call.
     */
    private static Object[][] entries;

    static {
        ArrayList items;
        (items = new ArrayList()).add(new Object[] {"webRend", "Detailvisualisierung", "Kreise", new I18nChoices(new String[] {"Kreise", "Balken"}), "<html><h2>Detailvisualisierung</h2><p>Folgende Darstellungsarten der Ergebnisse sind wählbar:<ul><li>Kreise: die Anzahl der abgegebenen Stimmen werden in Form von verschieden großen Kreisen dargestellt</li><li>die Anzahl der abgegebenen Stimmen werden in Form von verschieden hohen Balken dargestellt</li></ul></html>"});
        // The default explanation ends with the $$nvalueText$$ and $$nzvalueText$$ placeholders.
        // The help text says these are replaced by the sum of answers and the sum of refusals.
        items.add(new Object[] {"explDetail", "Erläuterung zur Detaildarstellung", "Balkenhistogramm:\nDie Häufigkeiten sind hier dargestellt. Zur jeder Antwort finden Sie die absolute Zahl der Nennhäufigkeiten. Die Balkenhöhe stellt die relative Häufigkeit zwischen den Antworten normiert dar. Der Median ist fett gedruckt. Handelt es sich um eine skalierte Frage, so finden Sie unter der Grafik die Darstellung des arithmetischen Mittels sowie der Standardabweichung. In grau darunter stehen die entsprechenden Vergleichswerte. Diese beziehen sich auf alle Veranstaltungen dieser Evaluation.\n\nKreishistogramm:\nDie Häufigkeiten sind hier dargestellt. Zur jeder Antwort finden Sie die absolute Zahl der Nennhäufigkeiten. Die Kreisgröße stellt die relative Häufigkeit zwischen den Antworten normiert dar. Der Median ist fett gedruckt. Handelt es sich um eine skalierte Frage, so finden Sie unter der Grafik die Darstellung des arithmetischen Mittels sowie der Standardabweichung. In grau darunter stehen die entsprechenden Vergleichswerte. Diese beziehen sich auf alle Veranstaltungen dieser Evaluation.\n$$nvalueText$$\n$$nzvalueText$$", ParamType.MULTILINE_TEXT, "<html><h2>Erläuterung zur Detaildarstellung</h2><p>Legen Sie hier den Erläuterungstext zur Auswertung fest. Er erscheint unten, am Ende der Auswertung. <p>Folgende Variablen können Sie dabei einsetzen:<ul><li>$$nvalueText$$ : wird ersetzt durch die Summe der Nennungen</li><li>$$nzvalueText$$ : wird ersetzt durch die Summe der Verweigerungen</li></ul></html>"});
        // Color defaults are stored as strings made by Stuff.colorToString from the shared
        // ColorConstants.
        items.add(new Object[] {"detFillCol", "Farbe der Balken/Kreise", Stuff.colorToString(ColorConstants.accentColor, false), ParamType.COLOR});
        items.add(new Object[] {"detColPrim", "Farbe des Mittelwertes", Stuff.colorToString(ColorConstants.brandColor, false), ParamType.COLOR});
        items.add(new Object[] {"detColSec", "Farbe des Vergleichsmittelwertes", Stuff.colorToString(ColorConstants.disabledColor, false), ParamType.COLOR});
        // The flag is read only once, at class initialization. If it is off, the webDetPos row is
        // left out of the table for the life of the class.
        if (Initializer.isFeatureEnabled(FeatureFlag.PORTAL_EXPLANATION_POSITION)) {
            items.add(new Object[] {"webDetPos", "Position der Erläuterungen", "Unter der Auswertung", new I18nChoices(new String[] {"Unter der Auswertung", "Über der Auswertung"})});
        }
        items.add(new Object[] {"webShowN", "Anzahl N (Grundmenge) einblenden", "nein", ParamType.YES_NO});
        items.add(new Object[] {"webShowNz", "Anzahl Nz (Verweigerungen) einblenden", "nein", ParamType.YES_NO});
        items.add(new Object[] {"webNText", "Erläuterung zur Gesamtantwortzahl", "\nN ist die Gesamtzahl der Nennungen", ParamType.STRING});
        items.add(new Object[] {"webNzText", "Erläuterung zur Anzahl der Verweigerungen", "\nNz ist die Anzahl der Verweigerungen", ParamType.STRING});
        // The instance is created only after entries is set, so buildEntries never sees a null
        // table.
        entries = toArray(items);
        INSTANCE = new DetailAnalysisStyle();
    }

    private DetailAnalysisStyle() {
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.WEB_DETAIL;
    }

    @Override
    protected final Object[][] buildEntries() {
        return entries;
    }

    @Override
    public final String getCode() {
        return "Portal: Detailansicht";
    }

    @Override
    public final String getLabel() {
        return "Detailauswertung";
    }

    /**
     * This field has no initializer, so the value assigned in the static block above is kept.
     */
    private static DetailAnalysisStyle INSTANCE;

    public static DetailAnalysisStyle getInstance() {
        return INSTANCE;
    }
}
