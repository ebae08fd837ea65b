package app.survey;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Schrittfolge zum Erzeugen von Token-Listen.
 */
public class TokenGenerationStep extends WizardSteps {
    /**
     * Log4j-Instanz der Klasse.
     */
    private static final Logger LOG = Logger.getLogger(TokenGenerationStep.class);

    /**
     * Domäne, für die Token erzeugt werden sollen.
     */
    private AuthDomain courses;

    /** Einleitungstext. */
    private RadioChoicePanel introPanel;
    /** Auswahl der Anzahl zu erzeugender Token. */
    private TokenCountPanel tokenCountPanel;
    /** Ausgabeformat. */
    private MethodSelectionPage methodSelectionPage;
    /** Wenn Dateiformat, dann Dateiname. */
    private TokensFileExport fileExportPage;
    /** Wenn PDF-Format, dann Ausgabe-Seite. */
    private TokenPdfExport pdfExportPage;
    /** Zum Bestimmen des Textes des PDFs. */
    private PdfTokenOptionsPanel tokenTextPanel;
    /** Aktion. */
    TokenListGenerator tokenGenerator;
    /** Fasst alles zusammen. */
    private ProcedureSummary summaryPage;

    /** Speichert das vorherige Ausgabeformat. */
    private ExportFormat previousMode;

    /** Im Evaluationsmodus? */
    private boolean evalMode;

    /** Wird die AuthDomain beim Start neu erzeugt? */
    private boolean reloadOnStart;

    /**
     * Erzeuge einen neuen Token-Generierungs-Schritt für die Angabe von Werten.
     *
     * @param msg Einleitende Nachricht.
     * @param domain Domäne für die Generierung.
     * @param evalMode Im Evaluationsmodus?
     * @param reloadOnStart Objekt bei Neustart des Schritts neu laden?
     */
    public TokenGenerationStep(final String msg, final AuthDomain domain,
            final boolean evalMode, final boolean reloadOnStart) {
        super("Tokens erzeugen");
        this.reloadOnStart = reloadOnStart;
        introPanel = new StartStep();
        introPanel.setHtmlText(msg
                + "<p>&nbsp;</p><p>Wie soll die Anzahl der generierten"
                + " Tokens festgelegt werden?</p>"
                );

        PaperTokenType doocumentType;
        if (evalMode) {
            doocumentType = PaperTokenType.EVAL;
        } else {
            if (domain.getVeranstaltungen().size() > 1) {
                doocumentType = PaperTokenType.MULT_VL;
            } else {
                doocumentType = PaperTokenType.SINGLE_VL;
            }
        }

        tokenCountPanel = new TokenCountPanel();
        methodSelectionPage = new MethodSelectionPage();
        fileExportPage = new TokensFileExport();
        pdfExportPage = new TokenPdfExport();
        tokenTextPanel = new PdfTokenOptionsPanel(doocumentType);
        summaryPage = new ProcedureSummary();
        tokenGenerator = new TokenListGenerator();

        this.evalMode = evalMode;
        this.courses = domain;
        this.previousMode = ExportFormat.values()[0];
        buildDialog();
    }

    // CHECKSTYLE:OFF
    /**
     * Liefere Beschreibung der Aktion.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public final ProgressTask getAction() {
        tokenGenerator.setUsePercentage(((ExportSettings)config)
                .includeHeader);
        tokenGenerator.setPercentage(((ExportSettings)config)
                .columnCount);
        tokenGenerator.setOffset(((ExportSettings)config).lastRow);
        tokenGenerator.setTokenCount(((ExportSettings)config).firstRow);

        ExportFormat method = ((ExportSettings)config).selection;

        if (method != ExportFormat.DIRECT) {
            tokenGenerator.setFileName(((ExportSettings)config).file
                    .getAbsolutePath());
        }

        tokenGenerator.setOutputType(method);

        if (method == ExportFormat.DIRECT) {
            tokenGenerator.setCancelHandler(new ShowTokensAction(this));
        } else if (method == ExportFormat.PDF) {
            tokenGenerator.setCancelHandler(new OpenDirectoryAction(this));
        } else {
            tokenGenerator.setCancelHandler((Task) null);
        }

        Evaluation e = null;

        if (!evalMode && courses.getVeranstaltungen().size() == 1) {
            e = (Evaluation) courses.getVeranstaltungen().get(0);
        }

        tokenGenerator.setTopText(PlaceholderUtil.resolvePlaceholders(((ExportSettings)config)
                .keywords, e, MainFrame.requireOpenEvaluation()));
        tokenGenerator.setMiddleText(PlaceholderUtil.resolvePlaceholders(((ExportSettings)config)
                .title, e, MainFrame.requireOpenEvaluation()));
        tokenGenerator.setBottomText(PlaceholderUtil.resolvePlaceholders(((ExportSettings)config)
                .sheetName, e, MainFrame.requireOpenEvaluation()));
        tokenGenerator.setDomain(courses, evalMode);

        return tokenGenerator;
    }
    // CHECKSTYLE:ON

    /**
     * Hole Namen des Schritts.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public String getName() {
        return "Tokens erzeugen";
    }

    @Override
    public final void prepare() {
        if (reloadOnStart) {
            courses = AuthDomain.forEvaluation(MainFrame.requireOpenEvaluation());
        }
        super.prepare();
    }


    /**
     * Erzeuge die einzelnen Seiten des Schritts.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public final List createPages() {
        List result = new Vector(4);
        result.add(introPanel);
        result.add(tokenCountPanel);
        result.add(methodSelectionPage);
        result.add(summaryPage);

        return result;
    }

    /**
     * Setze Schritte neu zusammen.
     */
    public final void refreshPage() {
        ExportFormat method = ((ExportSettings)config).selection;

        if (previousMode == ExportFormat.DIRECT) {
            if (method == ExportFormat.ASCII) {
                insertNext(fileExportPage);
            } else if (method == ExportFormat.PDF) {
                insertNext(pdfExportPage);
                insertNext(tokenTextPanel);
            }
        } else if (previousMode == ExportFormat.ASCII) {
            if (method == ExportFormat.DIRECT) {
                removeNext();
            } else if (method == ExportFormat.PDF) {
                replaceNext(pdfExportPage);
                insertNext(tokenTextPanel);
            }
        } else if (previousMode == ExportFormat.PDF) {
            if (method == ExportFormat.DIRECT) {
                removeNext();
                removeNext();
            } else if (method == ExportFormat.ASCII) {
                removeNext();
                replaceNext(fileExportPage);
            }
        }

        previousMode = method;
    }

    /**
     * Hole Token-Domäne.
     * @return Liefert das Ergebnis zurück.
     */
    final AuthDomain getCourses() {
        return courses;
    }

    /**
     * Hole Evaluationsmodus-Status.
     * @return Liefert das Ergebnis zurück.
     */
    final boolean isEvalMode() {
        return evalMode;
    }

    @Override
    protected final ImportModel createConfig() {
        if (reloadOnStart) {
            courses = AuthDomain.forEvaluation(MainFrame.requireOpenEvaluation());
        }
        return new ExportSettings(this);
    }
}
