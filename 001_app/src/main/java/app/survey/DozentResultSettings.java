package app.survey;

import de.talvano.common.Stuff;

/**
 * Editierbare Parameter für PDF-Auswertungen für DozentInnen.
 */
public class DozentResultSettings extends NamePattern
{
    private TextBlockFormatter textSection = new TextBlockFormatter();
    private PdfReportWriter chartSection = new PdfReportWriter();
    private CommentPageReport colorSection = new CommentPageReport();
    private ScaleBoundsSettings commentSection = new ScaleBoundsSettings();

    private PdfElementRenderer[] allSections = {textSection, chartSection, commentSection, colorSection};
    private PdfElementRenderer[] basicSections = {textSection, chartSection};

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

    private static DozentResultSettings instance = new DozentResultSettings();

    public static DozentResultSettings getInstance()
    {
        return instance;
    }

    protected DozentResultSettings()
    {
    }

    /**
     * The parameters this bundle registers; a subclass shows its own.
     */
    protected Object[][] createDefinitions()
    {
        return definitions;
    }

    @Override
    protected final Object[][] buildEntries()
    {
        return createDefinitions();
    }

    /**
     * Whether the answers to free-text questions go into the document.
     */
    protected boolean isIncludeFreeText(Evaluation2 owner)
    {
        return isYes("dozInclFTA", owner);
    }

    @Override
    public EvaluationType getType()
    {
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
        // A fresh profile is built on every call, so no chart settings carry over between
        // evaluations.
        ProfileSettings sett = new ProfileSettings();

        sett.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, true);
        sett.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, true);
        sett.setBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER, true);

        // Autoscale is only ever switched on here; otherwise the profile default stays.
        if (GeneralEvalSettings.isAutoscale(current))
        {
            sett.setBoolean(ReportSetting.AUTOSCALE, true);
        }

        sett.setBoolean(ReportSetting.DRAW_FORK_STDDEV, isYes("dozStdDev", current));

        sett.setValue(ReportSetting.PRIMARY_FORK_COLOR, Stuff.parseColor(getText("dozPrimCol", current)));
        sett.setValue(ReportSetting.SECONDARY_FORK_COLOR, Stuff.parseColor(getText("dozSecCol", current)));
        sett.setValue(ReportSetting.DETAIL_FILL_COLOR, Stuff.parseColor(getText("dozFillCol", current)));

        ProfileSettings2 scope = GeneralEvalSettings.getCompScope(current);
        String expl2 = "";
        String type = getText("doz_rend", current);
        // Any render value other than the two choices leaves the explanation empty.
        if (type.equals("Balken"))
        {
            expl2 = GeneralEvalSettings.getBalkenExplanation(current);
        }
        else if (type.equals("Kreise"))
        {
            expl2 = GeneralEvalSettings.getKreisExplanation(current);
        }
        textSection.setTexts(getText("doz_anschr", current), expl2);
        textSection.text = getText("dozHead", current);
        textSection.showPhrase = isYes("dozUseHead", current);
        textSection.phraseText = getText("dozHeader", current);

        chartSection.setChartType(type, sett);
        chartSection.setFlags(true, false);
        chartSection.setFilter(scope);
        chartSection.setShowTitle(isYes("dozExpl", current));
        chartSection.setShowNumbers(isYes("dozImg", current));

        boolean showComments = false;
        String endCom = getText("dozEndCom", current);
        boolean inclComments = isYes("dozComm", current);
        if (inclComments)
        {
            // Schlusstext und Erläuterung folgen dann erst nach den Kommentaren
            showComments = true;
            // The chart closes empty here; end text and explanation are passed to the comment
            // section below instead.
            chartSection.setTexts("", "");
        }
        else
        {
            // The chart carries the closing texts, and both are blanked so the comment section
            // cannot print them a second time.
            chartSection.setTexts(endCom, expl2);
            endCom = "";
            expl2 = "";
        }

        boolean inclHeaders = isYes("dozTxtTxts", current);
        // The header and note come from the general settings of the same evaluation.
        colorSection.setTexts(
                inclHeaders,
                GeneralEvalSettings.getFreeTextHeader(current),
                GeneralEvalSettings.getPublicFreeTextNote(current),
                "",
                endCom,
                expl2);

        colorSection.setCommentFlags(isIncludeFreeText(current), false);
        colorSection.setFlags(true, false);
        commentSection.enabled = isYes("dozOthAns", current);
        commentSection.setTexts(inclHeaders, GeneralEvalSettings.getOtherAnswersHeader(current), "", "", "", "");
        commentSection.setFlags(true, false);

        // The comment sections are configured either way, but they are returned only when
        // free-text comments are on.
        if (showComments)
        {
            return allSections;
        }

        return basicSections;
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
        return "dozFilPat";
    }

    @Override
    public String getPattern()
    {
        return getText("dozFilPat", MainFrame.requireOpenEvaluation());
    }

    @Override
    public void setPattern(String newValue)
    {
        ResultParam rp = ResultParam.of("dozFilPat", MainFrame.requireOpenEvaluation(), EvaluationType.DOZ);
        rp.setValue(newValue);
        rp.finish();
    }
}
