/*
 * Defines the settings table for an evaluation-wide detail report and hands it out through one
 * shared instance. buildEntries fills a list with one Object array per setting, holding key,
 * label, default value and value type, either an I18nChoices list or a ParamType, optionally
 * followed by HTML help text. It converts the list once and caches the result, so every later call
 * returns the same array. getType, getCode and getLabel identify the table to its base class.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;

public final class EvalWideDetailsSettings extends ExtendedTableBase {
    // Singleton
    private static EvalWideDetailsSettings instance;
    /**
     * Cached result of buildEntries; it is null until the first call and is never rebuilt
     * afterwards, so defaults computed from messages or colour constants are fixed at that moment.
     */
    private Object[][] rows;

    private EvalWideDetailsSettings() {
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.EVALWIDE_DETAILS;
    }

    @Override
    protected final Object[][] buildEntries() {
        if (rows == null) {
            ArrayList tmp = new ArrayList();
            // For choice rows the default must be one of the listed strings; here it is the third
            // choice.
            tmp.add(new Object[]{"ewrShow", "Auswahl der Fragen", "Ankreuzfragen und Textkommentare", new I18nChoices(new String[]{"Nur Ankreuzfragen", "Nur Kommentare", "Ankreuzfragen und Textkommentare"})});
            tmp.add(new Object[]{"ewrRend", "Visualisierung", "Kreise", new I18nChoices(new String[]{"Kreise", "Balken"}), "<html><h2>Visualisierung</h2><p>Die grafischen Auswertungen der einzelnen Fragen werden wahlweise mit einem Kreis- oder Balkenhistogramm dargestellt.</html>"});
            tmp.add(new Object[]{"ewrResVl", "Titel des Dokuments", "Detailauswertung für $$grouptype$$ $$group$$", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text erscheint als Überschrift des Auswertungsdokuments", null, "<li>$$grouptype$$ durch die Art der Gruppierung, z.B. Veranstaltungstyp oder Kategorie</li><li>$$group$$ durch den Namen der Gruppe, also z.B. den Namen der Kategorie oder des Veranstaltungstyps.")});
            tmp.add(new Object[]{"ewrAnschr", "Anschreiben", "In diesem Dokument sind alle abgegebenen Bewertungen aufgeführt.", ParamType.MULTILINE_TEXT});
            // The message lookup runs only once, when the cache is built, so its formatted text
            // becomes the stored default.
            tmp.add(new Object[]{"ewrEndCom", "Text am Ende des Dokuments", Messages.get("dozentresult.default.comment.at.end.it", new Object[]{"visualisierungserklärung"}), ParamType.MULTILINE_TEXT});
            tmp.add(new Object[]{"ewrShowN", "Anzahl N (Grundmenge) einblenden", "nein", ParamType.YES_NO});
            tmp.add(new Object[]{"ewrShowNz", "Anzahl Nz (Verweigerungen) einblenden", "nein", ParamType.YES_NO});
            // Colour defaults are stored as hex text derived from the shared colour constants and
            // are paired with ParamType.COLOR.
            tmp.add(new Object[]{"ewrFillCol", "Füllfarbe der Balken bzw. Kreise", Stuff.colorToHex(ColorConstants.accentColor, false), ParamType.COLOR});
            tmp.add(new Object[]{"ewrPrimCol", "Farbe des Mittelwertes", Stuff.colorToHex(ColorConstants.brandColor, false), ParamType.COLOR});
            tmp.add(new Object[]{"ewrPrivCm", "Auch nichtöffentliche Kommentare anzeigen", "ja", ParamType.YES_NO});
            tmp.add(new Object[]{"ewrHdFt", "Kopf- und Fußzeile anzeigen", "ja", ParamType.YES_NO});
            tmp.add(new Object[]{"erwHeader", "Text der Kopfzeile", "$$evaluation$$, $$veranstaltung$$ [i]($$person$$)[/i]", ParamType.STRING, UiFactory.buildDescriptionHtml(null, null, SupplementalTextElement.ID)});
            tmp.add(new Object[]{"ewrDetCtHd", "Katalogtitel-Überschriften bei Details", "ja", ParamType.YES_NO});
            tmp.add(new Object[]{"ewrExpl", "Erläuterungen anzeigen", "nein", ParamType.YES_NO});
            tmp.add(new Object[]{"ewrImg", "Abbildungen aus dem Fragebogen anzeigen", "ja", ParamType.YES_NO, "<html><h2>Abbildungen aus dem Fragebogen anzeigen</h2>" +
                    "<p>Abbildungen, die im Fragebogen verwendet wurden, " +
                    "erscheinen auch in der Auswertung.</html>"});
            tmp.add(new Object[]{"ewrTxtTxts", "Zwischenüberschriften bei Kommentaren", "ja", ParamType.YES_NO});
            // Row order in the resulting array follows the order of the add calls above.
            rows = toArray(tmp);
        }
        return rows;
    }

    @Override
    public final String getCode() {
        return "Evaluationsweite Detailauswertung";
    }

    @Override
    public final String getLabel() {
        return "Gesamtdetails";
    }

    /**
     * singlet on demand.
     */
    public static EvalWideDetailsSettings getInstance() {
        // The first call creates the instance and every later call returns that same object; there
        // is no locking around the null check.
        if (instance == null) {
            instance = new EvalWideDetailsSettings();
        }
        return instance;
    }
}
