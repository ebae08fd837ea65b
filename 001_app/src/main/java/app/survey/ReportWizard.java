/*
 * Wizard with two branches chosen by the type in its ExportOptions: date range, then type, then
 * either overall settings and a ranking directory for Gesamthistorie, or individual settings and a
 * target directory for Einzelhistorien. Finish is enabled only on those two last pages, where Next
 * is disabled. getAction configures the report task for the chosen type from the options and
 * returns it; each task object is kept and reused across calls.
 */
package app.survey;

import java.io.File;

/**
 * Assistent zum Erzeugen einer Auswertung für einen Bereich.
 */
public final class ReportWizard extends AbstractWizard
{
    private PersonHistoryReport individualReport;
    private AreaEvaluation overallReport;
    private ReportDateRangePanel selectStep = new ReportDateRangePanel();
    private EvaluationTypePage typeStep = new EvaluationTypePage();
    private EvaluationSettingsStep overallStep = new EvaluationSettingsStep(this);
    private IndividualHistorySettingsPanel individualStep = new IndividualHistorySettingsPanel(
        this);
    private RankingDirPanel overallResultStep = new RankingDirPanel();
    private TargetDirPanel individualResultStep = new TargetDirPanel();

    public ReportWizard()
    {
        super("Auswertung für einen Bereich erzeugen");
        // Field initializers run after super returns and before this call, so the step panels
        // already exist when the dialog is built.
        buildDialog();
    }

    @Override
    protected final TabPanel createNextPage()
    {
        if (currentPage == selectStep)
        {
            return typeStep;
        }

        if (currentPage == typeStep)
        {
            if ("Gesamthistorie".equals(((ExportOptions) config).type))
            {
                return overallStep;
            }
            else if ("Einzelhistorien".equals(((ExportOptions) config).type))
            {
                return individualStep;
            }

            // A type other than the two known strings cannot advance past this page.
            throw new IllegalStateException("Unknown type");
        }

        if (currentPage == overallStep)
        {
            return overallResultStep;
        }

        if (currentPage == individualStep)
        {
            return individualResultStep;
        }

        // The two result pages have no next page; asking from them throws.
        throw new IllegalStateException("unknown step");
    }

    @Override
    protected final TabPanel createFirstPage()
    {
        return selectStep;
    }

    @Override
    protected final boolean isNextEnabled()
    {
        return currentPage != overallResultStep && currentPage != individualResultStep;
    }

    @Override
    protected final boolean isFinishEnabled()
    {
        return !isNextEnabled();
    }

    @Override
    public final ProgressTask getAction()
    {
        if ("Gesamthistorie".equals(((ExportOptions) config).type))
        {
            // Files generated by the other branch's report are cleared before this branch is
            // configured.
            if (individualReport != null)
            {
                individualReport.clearGeneratedFiles();
            }

            if (overallReport == null)
            {
                overallReport = new AreaEvaluation();
                // The PDF-opening listener is added only when the task is first created, so
                // repeated runs do not register it twice.
                addTaskListener(new AutoOpenPdfsAction(overallReport));
            }

            // The overall report gets config.value as a plain value and two file-name templates
            // built from the options' summary and result patterns.
            overallReport.configure(MainFrame.requireOpenFach(), ((ExportOptions) this.config).areaName,
                ((ExportOptions) this.config).fromDate, ((ExportOptions) this.config).toDate,
                ((ExportOptions) this.config).modified,
                ((ExportOptions) this.config).enabled, ((ExportOptions) this.config).value,
                new FileNameTemplate(((ExportOptions) this.config).summaryPattern()),
                new FileNameTemplate(((ExportOptions) this.config).resultPattern()));

            return overallReport;
        }

        if ("Einzelhistorien".equals(((ExportOptions) config).type))
        {
            if (overallReport != null)
            {
                overallReport.clearGeneratedFiles();
            }

            if (individualReport == null)
            {
                individualReport = new PersonHistoryReport();
                addTaskListener(new AutoOpenPdfsAction(individualReport));
            }

            // Whether tutors are included comes from the publication of
            // MainFrame.requireOpenFach(), not from the wizard's options; config.value is used as
            // the output directory.
            boolean tutorIncluded = GroupingResultsBundle.isTutorIncluded(
                MainFrame.requireOpenFach().getPublication());
            individualReport.configureFromQuery(MainFrame.requireOpenFach(),
                ((ExportOptions) this.config).areaName, ((ExportOptions) this.config).fromDate,
                ((ExportOptions) this.config).toDate,
                tutorIncluded,
                new File(((ExportOptions) this.config).value),
                ((ExportOptions) this.config).filePattern());

            return individualReport;
        }

        throw new IllegalStateException("Unknown type");
    }

    @Override
    public final String getName()
    {
        return "Auswertung für einen Bereich erzeugen";
    }

    @Override
    protected final ImportModel createConfig()
    {
        return new ExportOptions();
    }
}
