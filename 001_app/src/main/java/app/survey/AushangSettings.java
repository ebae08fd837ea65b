/*
 * Describes the options for notice documents of type AUSHANG and turns them into configured PDF
 * renderers. buildEntries declares each option key with its label, default, type, help text and
 * filter, and getRenderers reads those keys for one evaluation. From them getRenderers sets up
 * renderer objects held in fields and returns one of three section arrays: profile line, indicator
 * profile, or circle/bar graphs. Callers reach the one shared object through getInstance. The
 * renderer fields are reused between calls, so each call overwrites the previous configuration.
 * getPattern and setPattern read and write the file-name pattern stored under "ausFilPat" for the
 * open evaluation.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;

/**
 * Einstellungen zur Erzeugung von Aushängen.
 */
public final class AushangSettings extends NamePattern
{
  /**
   * These renderers are created once per settings object and reconfigured on every getRenderers
   * call. The arrays it returns share them, so a later call changes what an earlier result
   * renders.
   */
  private PdfMatrixSection profileRenderer = new PdfMatrixSection();

  /**
   * Appears only in indicatorSections and is used for the "Indikatorprofil" type.
   */
  private IndicatorProfileExporter indicatorRenderer = new IndicatorProfileExporter();

  /**
   * First element of all three section arrays. It carries the cover letter, the header line, the
   * title and the supplemental text.
   */
  private SupplementalTextElement headerRenderer = new SupplementalTextElement();

  /**
   * Draws both "Kreise" and "Balken". getRenderers picks between them through setChartType.
   */
  private PdfReportWriter circleRenderer = new PdfReportWriter();

  /**
   * Last element of every section array. It prints the free-text comments.
   */
  private CommentPageReport commentRenderer = new CommentPageReport();

  /**
   * Present only in graphSections. Its enabled field follows "ausOthAns".
   */
  private ScaleBoundsSettings otherAnswerRenderer = new ScaleBoundsSettings();

  /**
   * All three section arrays share headerRenderer and commentRenderer, so configuring both once at
   * the end of getRenderers covers every visualisation type.
   */
  private PdfElementRenderer[] profileSections =
    {headerRenderer, profileRenderer, commentRenderer};

  /**
   * Returned for "Indikatorprofil".
   */
  private PdfElementRenderer[] indicatorSections =
    {headerRenderer, indicatorRenderer, commentRenderer};

  /**
   * Returned for any type that is neither profile type, such as "Kreise" or "Balken".
   */
  private PdfElementRenderer[] graphSections =
    {headerRenderer, circleRenderer, otherAnswerRenderer, commentRenderer};

  /**
   * Built on the first buildEntries call and reused for every later call.
   */
  private static Object[][] defaultOptions = null;

  /**
   * Choices of "ausRend". Only this list contains "Indikatorprofil".
   */
  private static String[] profileRenderingTypes =
    {"Profillinie", "Indikatorprofil", "Kreise", "Balken"};

  /**
   * Choices of "ausRend2". This is the same list as above without "Indikatorprofil".
   */
  private static String[] indicatorRenderingTypes =
    {"Profillinie", "Kreise", "Balken"};

  /**
   * Created during class initialisation and handed out by getInstance.
   */
  private static AushangSettings instance = new AushangSettings();

  public static AushangSettings getInstance()
  {
    return instance;
  }

  /**
   * Package-private, so code outside this package gets an object through getInstance.
   */
  AushangSettings()
  {
  }

  @Override
  public final EvaluationType getType()
  {
    return EvaluationType.AUSHANG;
  }

  @Override
  public final InstructorType getInstructorType()
  {
    return InstructorType.DOZENT;
  }

  @Override
  public final PdfElementRenderer[] getRenderers(Evaluation2 eval)
  {
    PdfElementRenderer[] result;
    String sType; // Visualisierungstyp
    // The option key depends on the same flag the FeatureFilter entries of "ausRend" and
    // "ausRend2" are built with.
    if(Initializer.isFeatureEnabledFor(FeatureFlag.INDIKATOREN, eval))
    {
      sType = getText("ausRend", eval);
    }
    else
    {
      sType = getText("ausRend2", eval);
    }
    // The comparison scope is passed on to the profile categories, the indicator profile settings
    // and the circle filter, depending on the branch.
    ComparisonScope comp = GeneralEvalSettings.getCompScope(eval);
    // Read once and used by both the profile options and the circle title.
    boolean bExpl = isYes("ausExpl", eval);
    // Both profile types share the style setup below. Every other string, including unknown ones,
    // goes to the graph branch.
    if (sType.equals("Profillinie") || sType.equals("Indikatorprofil"))
    {
      // A new ProfileSettings object is built on each call and handed to whichever renderer is
      // chosen.
      ProfileSettings style = new ProfileSettings();
      style.setValue(ReportSetting.PROFILE_PRIMARY_STYLE,
                     ChartType.fromLabel(getText("ausProPrim", eval)));
      style.setValue(ReportSetting.PROFILE_SECONDARY_STYLE,
                     ChartType.fromLabel(getText("ausProSec", eval)));

      String sDisFork = getText("ausDisFork", eval); // Fork
      // "Keine" turns both forks off, "Wert" keeps only the primary and "Vergleichswert" only the
      // secondary. Any other string sets neither flag and leaves ProfileSettings at its defaults.
      if (sDisFork.equals("Keine"))
      {
        style.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, false);
        style.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, false);
      }
      else
      {
        if (sDisFork.equals("Wert"))
        {
          style.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, true);
          style.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, false);
        }
        else
        {
          if (sDisFork.equals("Vergleichswert"))
          {
            style.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, false);
            style.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, true);
          }
        }
      }


      String sDisNum = getText("ausDisNum", eval); // NumValue
      // Unlike the fork choice, a string matching none of the three cases turns both values on.
      // For example, "Vergleichswert" draws only the comparison mean, while "Beide" draws both.
      if (sDisNum.equals("Keine"))
      {
        style.setBoolean(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, false);
        style.setBoolean(ReportSetting.PROFILE_DRAW_SECONDARY_VALUE, false);
      }
      else
      {
        if (sDisNum.equals("Wert"))
        {
          style.setBoolean(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, true);
          style.setBoolean(ReportSetting.PROFILE_DRAW_SECONDARY_VALUE, false);
        }
        else
        {
          if (sDisNum.equals("Vergleichswert"))
          {
            style.setBoolean(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, false);
            style.setBoolean(ReportSetting.PROFILE_DRAW_SECONDARY_VALUE, true);
          }
          else
          {
            style.setBoolean(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, true);
            style.setBoolean(ReportSetting.PROFILE_DRAW_SECONDARY_VALUE, true);
          }
        }
      }

      // getColor turns the stored option into the line colour. The defaults in buildEntries are
      // written with Stuff.colorToString.
      style.setValue(ReportSetting.PROFILE_PRIMARY_LINE_COLOR, getColor("ausPrimCol", eval));
      style.setValue(ReportSetting.PROFILE_SECONDARY_LINE_COLOR,
                     getColor("ausSecCol", eval));
      if (sType.equals("Profillinie"))
      {
        // The shared field array is returned, so every call hands back the same array object.
        result = profileSections;
        this.profileRenderer.setStyle(style);
        this.profileRenderer.setShowExtraColumn(isYes("ausDisTab", eval));
        this.profileRenderer.setCategories(comp, null);

        boolean bPrCaHd = isYes("ausPrCaHd", eval);     // CatHeader
        boolean bProfSub = isYes("ausProfSub", eval);   // SubHeader

        // Arguments in order: catalogue headings, subheadings from the catalogue, and
        // explanations.
        this.profileRenderer.setOptions(bPrCaHd, bProfSub, bExpl);
      }
      else
      {
        result = indicatorSections;
        // "Nur Pfeil" draws only the arrow and "Nur Farbfeld" only the colour field. "Pfeil und
        // Farbfeld" or any other string draws both.
        if (getText("indiTabCol", eval).equals("Nur Pfeil"))
        {
          style.setBoolean(ReportSetting.INDI_DRAW_ARROW, true);
          style.setBoolean(ReportSetting.INDI_DRAW_COLOR, false);
        }
        else
        {
          if (getText("indiTabCol", eval).equals("Nur Farbfeld"))
          {
            style.setBoolean(ReportSetting.INDI_DRAW_ARROW, false);
            style.setBoolean(ReportSetting.INDI_DRAW_COLOR, true);
          }
          else
          {
            style.setBoolean(ReportSetting.INDI_DRAW_ARROW, true);
            style.setBoolean(ReportSetting.INDI_DRAW_COLOR, true);
          }
        }

        // The indicator renderer gets the whole style, including the line colours and number flags
        // set above.
        this.indicatorRenderer.setContext(style);
        this.indicatorRenderer.setProfileSettings(comp);
      }
    }
    else
    {
      // The graph branch always returns the four-element array, so the other-answers renderer is
      // always present here and is switched by its enabled field.
      result = graphSections;
      this.circleRenderer.setFlags(false, true);

      ProfileSettings style = new ProfileSettings();
      // AUTOSCALE is set only when enabled. Otherwise ProfileSettings keeps its own value.
      if (GeneralEvalSettings.isAutoscale(eval))
      {
        style.setBoolean(ReportSetting.AUTOSCALE, true);
      }
      // Both forks are always drawn in this branch. Here "ausDisFork" only switches the
      // standard-deviation flag below.
      style.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, true);
      style.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, true);
      style.setBoolean(ReportSetting.HISTO_PRINT_Y_AXIS_CENTER, true);

      String sDisFork = getText("ausDisFork", eval); // Fork
      // Only "Keine" turns the standard deviation off. "Wert" and "Vergleichswert" both turn it
      // on.
      if (sDisFork.equals("Keine"))
      {
        style.setBoolean(ReportSetting.DRAW_FORK_STDDEV, false);
      }
      else
      {
        style.setBoolean(ReportSetting.DRAW_FORK_STDDEV, true);
      }
      if (GeneralEvalSettings.isAutoscale(eval))
      {
        style.setBoolean(ReportSetting.AUTOSCALE, true);
      }

      style.setValue(ReportSetting.PRIMARY_FORK_COLOR,
                     getColor("ausPrimCol", eval));
      style.setValue(ReportSetting.SECONDARY_FORK_COLOR,
                     getColor("ausSecCol", eval));
      // The detail fill reuses the primary colour, so changing "ausPrimCol" affects the forks and
      // the fill here even though its label mentions only the profile line.
      style.setValue(ReportSetting.DETAIL_FILL_COLOR,
                     getColor("ausPrimCol", eval));
      this.circleRenderer.setChartType(sType, style);
      if (isYes("ausErl", eval))
      {
        // Stays empty for any type other than "Balken" or "Kreise".
        String header = "";
        if (sType.equals("Balken"))
        {
          header = GeneralEvalSettings.getBalkenExplanation(eval);
        }
        else
        {
          if (sType.equals("Kreise"))
          {
            header = GeneralEvalSettings.getKreisExplanation(eval);
          }
        }
        // The first text is a message looked up by key with one argument. The second is the
        // explanation for the chosen type.
        this.circleRenderer.setTexts(Messages.getMessage("dozentresult.default.comment.at.end.it",
            new Object[]{"visualisierungserklärung"}), header);
      }
      else
      {
        // Resets both texts because circleRenderer is shared. Without this, texts from an earlier
        // call with "ausErl" on would still be printed.
        this.circleRenderer.setTexts("", "");
      }
      this.circleRenderer.setFilter(comp);
      this.circleRenderer.setShowTitle(bExpl);
    }

    // Anschreiben
    this.headerRenderer.setTexts(getText("ausAnsch", eval), "");
    // The header line is enabled only for a non-blank value. null, "" or "  " all give false, and
    // the text is passed along either way.
    String s = getText("ausHeader", eval);
    this.headerRenderer.setShortText(s != null && s.trim().length() > 0, s);
    this.headerRenderer.setTextContent(getText("hdTitle", eval));

    // The option "ausSuppTxt" is offered only under the VERANSTALTUNG_AUSWTEXT_FIELD filter
    // declared in buildEntries.
    boolean show = isYes("ausSuppTxt", eval);
    this.headerRenderer.setPrintSupplemental(show);
    // The same "ausTxtTxts" flag is given to both the comment renderer and the other-answers
    // renderer.
    boolean printComments = isYes("ausTxtTxts", eval);
    commentRenderer.setTexts(printComments,
                              GeneralEvalSettings.getFreeTextHeader(eval),
                              "", "", "", "");
    commentRenderer.setCommentFlags(true, true);
    commentRenderer.setFlags(false, true);

    // Andere Antworten
    otherAnswerRenderer.enabled = isYes("ausOthAns", eval);
    // Uses its own header text but the same printComments flag as the comment section.
    otherAnswerRenderer.setTexts(printComments,
                                  GeneralEvalSettings.getOtherAnswersHeader(eval),
                                  "", "", "", "");
    otherAnswerRenderer.setFlags(false, true);


    // The array order is header, content, then the optional other answers, then comments. All of
    // them were configured above for this evaluation.
    return result;
  }

  /**
   * Each row holds the key, label and default, then the type or I18nChoices, then optional help
   * HTML and an optional filter. Boolean defaults are written as "ja" or "nein". Keys must match
   * the names read in getRenderers.
   */
  @Override
  protected final Object[][] buildEntries()
  {
    // The cache is static, so the first call on any object builds the rows for all objects.
    if (defaultOptions == null)
    {
      ArrayList items = new ArrayList();
      // The help text is built from SupplementalTextElement.ID. The default is a pattern with
      // placeholders filled in elsewhere.
      items.add(new Object[]{"ausHeader", "Text der Kopfzeile",
                             "$$evaluation$$, $$veranstaltung$$ [i]($$person$$)[/i]",
                             ParamType.STRING,
                             UiFactory.buildDescriptionHtml((String) null,
                                 (String) null, SupplementalTextElement.ID)});
      items.add(new Object[]{"hdTitle", "Titel des Dokuments",
                             "Auswertungsprofil zur Veranstaltung \"$$name$$\"",
                             ParamType.STRING,
                             UiFactory.buildDescriptionHtml((String) null,
                                 (String) null, SupplementalTextElement.ID)});
      // The help lists PdfTextFormatter.allVariables together with the full placeholder help.
      items.add(new Object[]{"ausAnsch", "Anschreiben",
                             "Zu dieser Veranstaltung wurden $$votesva$$ Bewertungen {tns}{(bei $$tn$$ TeilnehmerInnen)}{} abgegeben. {tns}{Dies entspricht einer Beteiligung von $$votespercent$$%.}{}",
                             ParamType.MULTILINE_TEXT, UiFactory.buildDescriptionHtml(null,
                                 PdfTextFormatter.allVariables, ReportPlaceholderPart.PLACEHOLDER_HELP_FULL)});
      // Defaults to "Keine", which turns off both forks in the profile branch and the standard
      // deviation in the graph branch.
      items.add(new Object[]{"ausDisFork", "Standardabweichung anzeigen",
                             "Keine",
                             new I18nChoices(new String[]{"Wert", "Vergleichswert", "Keine"})});
      // The choice labels are turned into chart types through ChartType.fromLabel in
      // getRenderers.
      items.add(new Object[]{"ausProPrim", "Darstellung des Mittelwerts",
                             "Profillinie",
                             new I18nChoices(new String[]{"Profillinie", "Balken",
                            "Punkt"})});
      items.add(new Object[]{"ausProSec",
                             "Darstellung des Vergleichsmittelwerts",
                             "Profillinie",
                             new I18nChoices(new String[]{"Profillinie", "Balken",
                            "Punkt"})});
      // Booleans are stored as "ja"/"nein" and read through isYes in getRenderers.
      items.add(new Object[]{"ausDisTab", "Wertetabelle anzeigen", "nein",
                             ParamType.YES_NO,
                             "<html><h2>Wertetabelle anzeigen</h2>"
                             +
                             "<p>Die exakten Zahlenwerte (Mittelwert und Standardabweichung), bezogen auf diese Veranstaltung werden neben"
                             + " der grafische Darstellung in Form einer Wertetabelle angezeigt.</html>"});
      // The choice "Beide" has no explicit case in getRenderers and is handled by its fallback,
      // which shows both values.
      items.add(new Object[]{"ausDisNum", "Mittelwerte angeben bei",
                             "Keine",
                             new I18nChoices(new String[]{"Wert", "Vergleichswert", "Beide", "Keine"}),
                             "<html><h2>Mittelwerte angeben bei</h2>"
                             +
                             "<p>Wählen Sie, ob die exakten Zahlenwerte"
                             +
                             " in der Grafik eingezeichnet werden sollen. Sie können die Zahlwerte ausblenden, für jeden"
                             + " Wert einzeln einblenden oder für beide einblenden.</html>"});
      items.add(new Object[]{"ausExpl", "Erläuterungen anzeigen", "nein",
                             ParamType.YES_NO,
                             "<html><h2>Erläuterungen anzeigen</h2>"
                             +
                             "Wenn diese Option an ist, so werden in den Fragenkatalogen definierte Erläuterungen"
                             + " auch in der Profil-, Kreis- oder Balkendarstellung angezeigt.</html>"});
      items.add(new Object[]{"ausPrCaHd",
                             "Katalogüberschriften im Profil", "nein",
                             ParamType.YES_NO,
                             "<html><h2>Katalogüberschriften im Profil</h2>"
                             +
                             "Wenn diese Option an ist, so werden in der Profildarstellung die Namen der Fragenkataloge als"
                             + " Zwischenüberschriften angezeigt."});
      items.add(new Object[]{"ausProfSub",
                             "Zwischenüberschriften im Profil", "nein",
                             ParamType.YES_NO,
                             "<html><h2>Zwischenüberschriften im Profil</h2>"
                             +
                             "Wenn diese Option an ist, so werden in der Profildarstellung die im Fragenkatalog definierten"
                             + " Zwischenüberschriften angezeigt.<br>"
                             +
                             "Dadurch wird die Darstellung der Linien unterbrochen und das Profil benötigt mehr Platz, aber"
                             + " abhängig von der Fragenformulierung ist sonst das Profil möglicherweise nicht verständlich.</html>"});
      // This is the only YES_NO entry here that defaults to "ja". getRenderers passes it to both
      // the comment and the other-answers renderer.
      items.add(new Object[]{"ausTxtTxts",
                             "Zwischenüberschriften bei Kommentaren",
                             "ja", ParamType.YES_NO,
                             "<html><h2>Zwischenüberschriften bei Kommentaren</h2>" +
                             "Im Aushang wird, wenn Sie es hier entsprechend einstellen, nach Auswertung für jede Frage ein Abschnitt mit den"
                             + " freien Textkommentaren eingefügt. Wenn diese Option an ist, so werden im Kommentarabschnitt Zwischenüberschriften für Kataloge"
                             + " und in den Katalogen definierte Überschriften eingebaut."
                             + " Wenn sie aus ist, so erscheinen diese nicht."});

      // Rows may end right after the type when they have no help text or filter.
      items.add(new Object[]{"ausErl",
                             "Erläuterungen zur Visualisierung drucken",
                             "nein", ParamType.YES_NO});
      items.add(new Object[]{"ausOthAns",
                             "Bei Detailauswertung: Sonstiges-Antworten aufzählen",
                             "nein", ParamType.YES_NO});
      // "ausRend" and "ausRend2" share one label. Their filters are built from the same feature
      // flag as the branch in getRenderers that decides which one is read.
      items.add(new Object[]{"ausRend", "Visualisierung", "Profillinie",
                             new I18nChoices(profileRenderingTypes),
                             "<html><h2>Visualisierung</h2>" +
                             "<p>Das Dokument insgesamt kann auf folgende Arten dargestellt werden:<ul>" +
                             "<li>Profilline: die Fragen erscheinen in einer Tabelle untereinander, rechts von den Fragen wird ein Profil der Ergebnisse abgetragen.</li>" +
                             "<li>Kreise bzw. Balken: jede Frage wird mit einer eigenen Grafik mit Kreis- bzw. Balkenhistogrammen dargestellt.</li>" +
                             "<li>Indikatorprofil: nur die Indikatoren werden tabellarisch untereinander gesetzt, rechts wird eine Profillinie abgetragen.</li>" +
                             "</ul> </html>",
                             new FeatureFilter(FeatureFlag.INDIKATOREN)});
      items.add(new Object[]{"ausRend2", "Visualisierung", "Profillinie",
                       new I18nChoices(indicatorRenderingTypes),
                       "<html><h2>Visualisierung</h2>" +
                       "<p>Das Dokument insgesamt kann auf folgende Arten dargestellt werden:<ul>" +
                       "<li>Profilline: die Fragen erscheinen in einer Tabelle untereinander, rechts von den Fragen wird ein Profil der Ergebnisse abgetragen.</li>" +
                       "<li>Kreise bzw. Balken: jede Frage wird mit einer eigenen Grafik mit Kreis- bzw. Balkenhistogrammen dargestellt.</li>" +
                       "</ul> </html>",
                       new FeatureFilter(FeatureFlag.INDIKATOREN, true)});
      // The colour default is stored as a string, and getRenderers reads it back through getColor
      // for both the profile and the graph branch.
      items.add(new Object[]{"ausPrimCol",
                             "Profillinie: Farbe des Mittelwertes",
                             Stuff.colorToString(ColorConstants.brandColor, false),
                             ParamType.COLOR});
      items.add(new Object[]{"ausSecCol",
                             "Profillinie: Farbe des Vergleichsmittelwertes",
                             Stuff.colorToString(ColorConstants.disabledColor, false),
                             ParamType.COLOR});
      // The help slot is null so that the filter can sit in the sixth position.
      items.add(new Object[]{"ausSuppTxt", "Individueller Text pro Veranstaltung",
                             "nein", ParamType.YES_NO, null,
                             new FeatureFilter(FeatureFlag.VERANSTALTUNG_AUSWTEXT_FIELD)});

        // Offered under the same INDIKATOREN filter as "ausRend". It is read only when the type is
        // "Indikatorprofil".
        items.add(new Object[]{"indiTabCol",
                               "Darstellung der Abweichung beim Indikatorprofil",
                               "Nur Pfeil",
                               new I18nChoices(new String[]{"Nur Pfeil", "Nur Farbfeld",
                               "Pfeil und Farbfeld"}),
                               "<html><h2>Darstellung der Abweichung beim Indikatorprofil</h2>" +
                               "<p>Diese Einstellung betrifft nur die Visualisierungsform'Indikatorprofil'.<p>" +
                               "Wählen Sie, wie Abweichungen der Indikatoren dargestellt werden:<ul>" +
                               "<li>Nur Pfeil: ein Pfeil stellt die Abweichung dar; zeigt er nach oben, ist die Abweichung positiv, sonst negativ.</li>" +
                               "<li>Nur Farbfeld: ein Farbfeld stellt die Abweichung dar; grün bedeutet positive Abweichung, rot negative.</li>" +
                               "<li>Pfeil und Farbfeld: beide Grafiken erscheinen auf dem Dokument</li>" +
                               "</ul> </html>",
                               new FeatureFilter(FeatureFlag.INDIKATOREN)});

      // This key must stay equal to the value returned by getDescription, which setPattern
      // also writes.
      items.add(new Object[]{"ausFilPat",
                             "Namensmuster für Aushänge",
                             "Aushang_$$nummer$$_$$nachname$$_$$vorname$$_$$veranstaltung$$",
                             ParamType.STRING, null, AcceptAllFilter.ACCEPT_ALL});


      // Assigned once. Every later call returns this same array.
      defaultOptions = toArray(items);
    }
    return defaultOptions;
  }

  @Override
  public final String getCode()
  {
    return "Einstellungen für Aushänge";
  }

  @Override
  public final String getLabel()
  {
    return "Aushänge";
  }

  @Override
  public final boolean isAvailable()
  {
    // Always false for this settings type.
    return false;
  }

  /**
   * Returns the value currently stored for the open evaluation, not the default from
   * buildEntries.
   */
  @Override
  public final String getPattern()
  {
    // Reads the stored value for the evaluation currently open in MainFrame.
    Evaluation2 eval = MainFrame.requireOpenEvaluation();
    String s = getText("ausFilPat", eval);

    return s;
  }

  @Override
  public final String getDescription()
  {
    return "ausFilPat";
  }

  @Override
  public final void setPattern(String value)
  {
    // Writes under the same key that getDescription returns. setValue comes before finish on a
    // ResultParam bound to this evaluation and to type AUSHANG.
    Evaluation2 eval = MainFrame.requireOpenEvaluation();
    ResultParam task =
      ResultParam.of("ausFilPat", eval,
                              EvaluationType.AUSHANG);
    task.setValue(value);
    task.finish();
  }
}
