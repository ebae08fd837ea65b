/*
 * Singleton that supplies the editable parameters for tutor (TUT) PDF reports: the static entries
 * table is handed to NamePattern through buildEntries. getRenderers has a PersonSections helper
 * configure the report sections for a given evaluation. The file-name pattern is kept as the
 * tutFilPat parameter: getPattern reads it for the open evaluation, and setPattern writes it back
 * through ResultParam under the same TUT type.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Editierbare Parameter für PDF-Auswertungen für Übungsgruppen.
 */
public final class TutorSettings extends NamePattern
{
    /**
     * One helper per singleton, reused on every getRenderers call.
     */
    private final PersonSections sections = new PersonSections();

    /**
     * Each row holds key, label, default, type or choice list, then optional help HTML and an
     * optional filter. The "Kreise"/"Balken" literals must match the comparisons in PersonSections.
     */
    private static Object[][] entries = {
            {
                    "tut_rend",
                    "Visualisierung",
                    "Kreise",
                    new I18nChoices(new String[]{
                            "Kreise",
                            "Balken"
                    }),
                    "<html><h2>Visualisierung</h2><p>Die grafischen Auswertungen der einzelnen Fragen werden wahlweise mit einem Kreis- oder Balkenhistogramm dargestellt.</html>"
            },
            {
                    "tutStdDev",
                    "Standardabweichung / Quartile anzeigen",
                    "ja",
                    ParamType.YES_NO,
                    UiFactory.buildDescriptionHtml("Wenn diese Option aktiviert ist, so wird unter der detaillierten Visualisierung neben dem Mittelwert / Schätzmedian auch die Standardabweichung / die ersten und dritten Quartile visualisiert. Schalten Sie diese Option ab, wenn Ihnen die Darstellung dadurch zu kompliziert wird.", (String) null, (String) null)
            },
            {
                    "tutFillCol",
                    "Füllfarbe der Balken bzw. Kreise",
                    Stuff.colorToString(ColorConstants.accentColor, false),
                    ParamType.COLOR
            },
            {
                    "tutPrimCol",
                    "Farbe des Mittelwertes",
                    Stuff.colorToString(ColorConstants.brandColor, false),
                    ParamType.COLOR
            },
            {
                    "tutSecCol",
                    "Farbe des Vergleichsmittelwertes",
                    Stuff.colorToString(ColorConstants.disabledColor, false),
                    ParamType.COLOR
            },
            {
                    "tutHead",
                    "Titel des Dokuments",
                    "Auswertung zur Übungsgruppe von $$person$$ zur Veranstaltung \"$$name$$\"",
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml((String) null, (String) null, "<li>$$name$$ wird ersetzt durch den Namen der Veranstaltung.</li>" +
                            "<li>$$person$$ wird ersetzt durch den Namen der Person, auf die sich die Auswertung bezieht.</li>")
            },
            {
            "tut_anschr",
            "Anschreiben",
            "Liebe Übungsgruppenleiterin, lieber Übungsgruppenleiter,\n" +
                    "anbei erhalten Sie die Ergebnisse der Evaluation Ihrer Übungsgruppe.\n" +
                    "Erläuterungen zu den Diagrammen befinden sich am Ende dieses Dokuments. " +
                    "Diese Auswertung ist -- ohne die persönlichen Kommentare -- auch an " +
                    "die Dozentin bzw. den Dozenten der Lehrveranstaltung versandt worden. Mit freundlichen Grüßen,\n" +
                    ">>Das Evaluationsteam",
            ParamType.STRING,
            UiFactory.buildDescriptionHtml(null, PdfTextFormatter.standardVariables, ReportPlaceholderPart.PLACEHOLDER_HELP_FULL)
            },
            {
                    "tutUseHead",
                    "Kopf- und Fußzeile anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutHeader",
                    "Text der Kopfzeile",
                    "$$evaluation$$, $$veranstaltung$$ [i]($$person$$)[/i]",
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml((String) null, (String) null, SupplementalTextElement.ID)
            },
            {
                    "tutEndCom",
                    "Text am Ende des Dokuments",
                    Messages.getMessage("dozentresult.default.comment.at.end.it", new Object[]{
                        "visualisierungserklärung"
                    }),
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml("Dieser Text wird am Ende jedes Auswertungsdokumentes eingefügt", PdfTextFormatter.allVariables, SupplementalTextElement.PLACEHOLDER_HELP)
            },
            {
                    "tutInclFTA",
                    "Antworten auf Freitextfragen in die Auswertung einfügen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutTxtTxts",
                    "Zwischenüberschriften bei Kommentaren",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutExpl",
                    "Erläuterungen anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutImg",
                    "Abbildungen aus dem Fragebogen anzeigen",
                    "ja",
                    ParamType.YES_NO,
                    "<html><h2>Abbildungen aus dem Fragebogen anzeigen</h2><p>Abbildungen, die im Fragebogen verwendet wurden, erscheinen auch in der Auswertung.</html>"
            },
            {
                    "tutComm",
                    "Freitextkommentare anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutOthAns",
                    "Sonstiges-Antworten aufzählen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "tutFilPat",
                    "Namensmuster für Tutorenauswertungen",
                    "Tutor_$$nummer$$_$$sekr$$_$$nachname$$_$$vorname$$_$$veranstaltung$$",
                    ParamType.STRING,
                    null,
                    AcceptAllFilter.ACCEPT_ALL
            }
    };

    /**
     * entries is declared above this line, so it is initialized before the singleton is created.
     */
    private static TutorSettings instance = new TutorSettings();

    /**
     * Zugriffsmethode für den Singleton
     *
     * @return die Default-Parameter für Tutorenauswertungen
     */
    public static TutorSettings getInstance()
    {
        // Always returns the instance created during class initialization, so all callers share
        // one object.
        return instance;
    }

    /**
     * Privater Konstruktor für den Singleton
     *
     * @see #getInstance
     */
    private TutorSettings()
    {
    }

    /**
     * Liefert den Auswertungstyp dieser Konfigurationsklasse.
     */
    @Override
    public EvaluationType getType()
    {
        // setPattern writes tutFilPat under this same EvaluationType.TUT.
        return EvaluationType.TUT;
    }

    /**
     * Liefert die Kategorie für diese Parameter.
     */
    @Override
    public InstructorType getInstructorType()
    {
        return InstructorType.TUTOR;
    }

    /**
     * Liefert alle benötigten Abschnitte für eine Tutorenauswertung.
     */
    @Override
    public PdfElementRenderer[] getRenderers(Evaluation2 current)
    {
        // Passes this object, the prefix "tut" that starts every key in entries, and the
        // evaluation. The last argument is whether tutInclFTA is set to yes for that same
        // evaluation, so free-text answers follow each evaluation's own setting.
        return sections.configure(this, "tut", current, isYes("tutInclFTA", current));
    }

    @Override
    protected Object[][] buildEntries()
    {
        // Returns the shared static array itself rather than a copy, so every caller sees the same
        // rows.
        return entries;
    }

    @Override
    public String getCode()
    {
        return "Einstellungen für ÜbungsgruppenleiterInnenauswertungen";
    }

    @Override
    public String getLabel()
    {
        return "Übungen";
    }

    /**
     * @see NamePattern#getPattern
     */
    @Override
    public String getPattern()
    {
        // Reads tutFilPat for the evaluation currently open in MainFrame, so the result follows
        // whichever evaluation is open. requireOpenEvaluation is used, so an open evaluation is
        // expected.
        return getText("tutFilPat", MainFrame.requireOpenEvaluation());
    }

    /**
     * @see NamePattern#getDescription
     */
    @Override
    public String getDescription()
    {
        // Returns the parameter key rather than a readable description.
        return "tutFilPat";
    }

    /**
     * @see NamePattern#setPattern
     */
    @Override
    public void setPattern(String newValue)
    {
        // Fetched once, so the lookup and the write below use the same evaluation.
        Evaluation2 eval = MainFrame.requireOpenEvaluation();

        // The same key and TUT type that getPattern and getType use. The parameter object is
        // fetched, given the new text, and then finished, in that order.
        ResultParam rp = ResultParam.of("tutFilPat", eval, EvaluationType.TUT);
        rp.setValue(newValue);
        rp.finish();
    }
}
