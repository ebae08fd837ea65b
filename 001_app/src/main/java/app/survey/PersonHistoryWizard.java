/*
 * Two-step wizard that writes the histories of the given persons. The first page is the date range
 * panel and the second is the target step. The target step stores the chosen directory and the
 * file name pattern in the wizard's ExportFileInfo. getAction builds the report on its first call
 * and hooks the task as its cancel handler. On every call it configures the report with the
 * persons and that info.
 */
package app.survey;

import java.util.List;

/**
 * Assistent zum Erstellen der Historien ausgewählter Personen: erst der Zeitraum und die Gruppe,
 * dann das Zielverzeichnis. Je Person entsteht eine PDF-Datei.
 */
final class PersonHistoryWizard extends AbstractWizard
{
    /** Muster der Dateinamen, je Person. */
    static final String FILE_PATTERN = "Historie_$$nachname$$_$$vorname$$";

    private List persons;

    private Task task;

    private PersonHistoryReport report;

    private DateRangePanel rangeStep = new DateRangePanel();

    private TargetStep targetStep = new TargetStep();

    PersonHistoryWizard(List persons, Task task)
    {
        super("Personenhistorie erstellen");
        this.persons = persons;
        this.task = task;
        buildDialog();
    }

    @Override
    protected final TabPanel createFirstPage()
    {
        return rangeStep;
    }

    @Override
    protected final TabPanel createNextPage()
    {
        // Only the range page has a successor. Asking for the page after the target step throws.
        if (currentPage == rangeStep)
        {
            return targetStep;
        }
        throw new IllegalStateException("unknown step");
    }

    @Override
    protected final boolean isNextEnabled()
    {
        // Next is offered on every page except the target step, and Finish is offered only there.
        return currentPage != targetStep;
    }

    @Override
    protected final boolean isFinishEnabled()
    {
        return !isNextEnabled();
    }

    @Override
    public final ProgressTask getAction()
    {
        if (report == null)
        {
            report = new PersonHistoryReport();
            if (task != null)
            {
                report.setCancelHandler(task);
            }
        }
        // config is the ExportFileInfo made by createConfig. Its file and name are set by
        // TargetStep.getTask.
        ExportFileInfo info = (ExportFileInfo) config;
        report.configure(persons, info.description, info.createdAt, info.modifiedAt, info.file, info.name);
        return report;
    }

    @Override
    public final String getName()
    {
        return "Personenhistorie erstellen";
    }

    @Override
    protected final ImportModel createConfig()
    {
        return new ExportFileInfo();
    }

    /**
     * Wahl des Verzeichnisses, in das die Historien geschrieben werden.
     */
    static final class TargetStep extends ChooseFileStep
    {
        @Override
        protected final FileDialogMode getChooserType()
        {
            return FileDialogMode.SAVE_DIR;
        }

        @Override
        protected final String getStartDirectory()
        {
            return "cph.target.dir";
        }

        @Override
        protected final String getDefaultFileName()
        {
            // There is no default file name, because a directory is chosen. The file names come
            // from FILE_PATTERN, one per person.
            return null;
        }

        @Override
        protected final String getDialogTitle()
        {
            return null;
        }

        @Override
        public final ProgressTask getTask()
        {
            ((ExportFileInfo) settings).file = getSelectedFile();
            ((ExportFileInfo) settings).name = FILE_PATTERN;
            // This step runs no task of its own. It only records the chosen directory and the name
            // pattern.
            return null;
        }
    }
}
