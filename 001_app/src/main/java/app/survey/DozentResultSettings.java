/*
 * Holds the editable parameters for instructor PDF reports as a table of rows and serves them
 * through one shared instance. buildEntries, which the superclass declares, defers to the
 * overridable createDefinitions, so a subclass can supply a different table. Values are read per
 * evaluation by key, and getRenderers hands the prefix "doz" and the free-text choice to
 * PersonSections, which builds the document's sections. The file-name pattern is read and written
 * through the same dozFilPat key for the evaluation that MainFrame.requireOpenEvaluation returns.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Editierbare Parameter für PDF-Auswertungen für DozentInnen.
 */
public class DozentResultSettings extends NamePattern
{
    /**
     * One section builder per settings object, reused by every call of getRenderers.
     */
    private final PersonSections sections = new PersonSections();

    /**
     * Each row holds key, label, default, type or choice list, then optional help HTML and an
     * optional filter, as in the other result settings.
     */
    private static Object[][] definitions = {
            {
                    "doz_rend",
                    "Visualisierung",
                    "Kreise",
                    new I18nChoices(new String[]{
                            "Kreise",
                            "Balken"
                    }),
                    "<html><h2>Visualisierung</h2><p>Die grafischen Auswertungen der einzelnen Fragen werden wahlweise mit einem Kreis- oder Balkenhistogramm dargestellt.</html>"
            },
            {
                    "dozStdDev",
                    "Standardabweichung / Quartile anzeigen",
                    "ja",
                    ParamType.YES_NO,
                    UiFactory.buildDescriptionHtml("Wenn diese Option aktiviert ist, so wird unter der detaillierten Visualisierung neben dem Mittelwert / Schätzmedian auch die Standardabweichung / die ersten und dritten Quartile visualisiert. Schalten Sie diese Option ab, wenn Ihnen die Darstellung dadurch zu kompliziert wird.", (String) null, (String) null)
            },
            {
                    "dozFillCol",
                    "Füllfarbe der Balken bzw. Kreise",
                    Stuff.colorToString(ColorConstants.accentColor, false),
                    ParamType.COLOR
            },
            {
                    "dozPrimCol",
                    "Farbe des Mittelwertes",
                    Stuff.colorToString(ColorConstants.brandColor, false),
                    ParamType.COLOR
            },
            {
                    "dozSecCol",
                    "Farbe des Vergleichsmittelwertes",
                    Stuff.colorToString(ColorConstants.disabledColor, false),
                    ParamType.COLOR
            },
            {
                    "dozHead",
                    "Titel des Dokuments",
                    "Auswertung der Veranstaltung \"$$name$$\" von $$person$$",
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml((String) null, (String) null, "<li>$$name$$ wird ersetzt durch den Namen der Veranstaltung.</li>" +
                            "<li>$$person$$ wird ersetzt durch den Namen der Person, auf die sich die Auswertung bezieht.</li>")
            },
            {
            "doz_anschr",
            "Anschreiben",
            "Sehr geehrte Dozentin, sehr geehrter Dozent,\n" +
                    "anbei erhalten Sie die Ergebnisse der Evaluation Ihrer Lehrveranstaltung.\n" +
                    "Erläuterungen zu den Diagrammen befinden sich am Ende dieses Dokuments. Mit freundlichen Grüßen,\n" +
                    ">>Das Evaluationsteam",
            ParamType.STRING,
            UiFactory.buildDescriptionHtml(null, PdfTextFormatter.standardVariables, ReportPlaceholderPart.PLACEHOLDER_HELP_FULL)
            },
            {
                    "dozUseHead",
                    "Kopf- und Fußzeile anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozHeader",
                    "Text der Kopfzeile",
                    "$$evaluation$$, $$veranstaltung$$ [i]($$person$$)[/i]",
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml((String) null, (String) null, SupplementalTextElement.ID)
            },
            {
                    "dozEndCom",
                    "Text am Ende des Dokuments",
                    Messages.getMessage("dozentresult.default.comment.at.end.it", new Object[]{
                        "visualisierungserklärung"
                    }),
                    ParamType.STRING,
                    UiFactory.buildDescriptionHtml("Dieser Text wird am Ende jedes Auswertungsdokumentes eingefügt", PdfTextFormatter.allVariables, SupplementalTextElement.PLACEHOLDER_HELP)
            },
            {
                    "dozInclFTA",
                    "Antworten auf Freitextfragen in die Auswertung einfügen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozTxtTxts",
                    "Zwischenüberschriften bei Kommentaren",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozExpl",
                    "Erläuterungen anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozImg",
                    "Abbildungen aus dem Fragebogen anzeigen",
                    "ja",
                    ParamType.YES_NO,
                    "<html><h2>Abbildungen aus dem Fragebogen anzeigen</h2><p>Abbildungen, die im Fragebogen verwendet wurden, erscheinen auch in der Auswertung.</html>"
            },
            {
                    "dozComm",
                    "Freitextkommentare anzeigen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozOthAns",
                    "Sonstiges-Antworten aufzählen",
                    "ja",
                    ParamType.YES_NO
            },
            {
                    "dozFilPat",
                    "Namensmuster für DozentInnenauswertungen",
                    "Dozent_$$nummer$$_$$sekr$$_$$nachname$$_$$vorname$$_$$veranstaltung$$",
                    ParamType.STRING,
                    null,
                    AcceptAllFilter.ACCEPT_ALL
            }
    };

    /**
     * Declared after the table, and static fields initialize in textual order, so definitions is
     * already built when this instance is constructed.
     */
    private static DozentResultSettings instance = new DozentResultSettings();

    /**
     * Every caller shares this one object; the values differ by evaluation, since each getter that
     * reads one takes an Evaluation2.
     */
    public static DozentResultSettings getInstance()
    {
        return instance;
    }

    /**
     * Protected so that subclasses can exist and replace the table through createDefinitions;
     * other code goes through getInstance.
     */
    protected DozentResultSettings()
    {
    }

    /**
     * The parameters this bundle registers; a subclass shows its own.
     */
    protected Object[][] createDefinitions()
    {
        // Returns the static array itself, not a copy, so a change to it reaches every instance
        // that does not override this method.
        return definitions;
    }

    @Override
    protected final Object[][] buildEntries()
    {
        // Final, so a subclass changes the parameter rows only through createDefinitions.
        return createDefinitions();
    }

    /**
     * Whether the answers to free-text questions go into the document.
     */
    protected boolean isIncludeFreeText(Evaluation2 owner)
    {
        // Reads the dozInclFTA row for this evaluation; that row's default is "ja".
        return isYes("dozInclFTA", owner);
    }

    @Override
    public EvaluationType getType()
    {
        // DOZ is also the type that setPattern passes when it stores the pattern.
        return EvaluationType.DOZ;
    }

    @Override
    protected InstructorType getInstructorType()
    {
        return InstructorType.DOZENT;
    }

    /**
     * Liefert alle benötigten Abschnitte für eine DozentInnenauswertung.
     */
    @Override
    public PdfElementRenderer[] getRenderers(Evaluation2 current)
    {
        // The prefix "doz" is the one every key in the table begins with; the free-text flag is
        // read from the same evaluation before the sections are configured.
        return sections.configure(this, "doz", current, isIncludeFreeText(current));
    }

    @Override
    public String getCode()
    {
        return "Einstellungen für DozentInnenauswertungen";
    }

    @Override
    public String getLabel()
    {
        return "DozentInnen";
    }

    @Override
    public String getDescription()
    {
        // Returns the key of the file-name pattern row, not a descriptive text.
        return "dozFilPat";
    }

    @Override
    public String getPattern()
    {
        // Reads dozFilPat for the evaluation that MainFrame.requireOpenEvaluation returns, the
        // same one setPattern writes to.
        return getText("dozFilPat", MainFrame.requireOpenEvaluation());
    }

    @Override
    public void setPattern(String newValue)
    {
        // Parameter handle for dozFilPat in the current evaluation, typed DOZ to match getType.
        ResultParam rp = ResultParam.of("dozFilPat", MainFrame.requireOpenEvaluation(), EvaluationType.DOZ);
        rp.setValue(newValue);
        // Called after setValue, so the handle is finished with the new value already in it.
        rp.finish();
    }
}
