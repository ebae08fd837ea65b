/*
 * Import wizard for participant names: it takes its title and help texts from Messages, creates
 * one ParticipantNameImporter on first request and reuses it, and formats the input file
 * description and the result as text and HTML tables through that importer's static helpers.
 */
package app.survey;

import java.util.Vector;

/**
 * Importer for participant names
 */
public final class ParticipantNameImport extends ImportFileWizard
{

    public ParticipantNameImport()
    {
    }

    public final String getTitle()
    {
        return Messages.getMessage("importpartnames.ti");
    }

    protected final CsvImporter createHeader()
    {
        // Created lazily, so every call returns the same importer instance.
        if (importModel == null)
        {
            importModel = new ParticipantNameImporter();
        }

        return importModel;
    }

    protected final String showCurrentPage()
    {
        return "import.participantnames";
    }

    protected final String getCurrentPage()
    {
        return Messages.getMessage("importpartnames.he.file.format");
    }

    private ParticipantNameImporter importModel;

    protected final String formatResult(Vector result)
    {
        return ParticipantNameImporter.buildHtmlTable(result);
    }

    public final String describeFiles(Vector inputFiles)
    {
        return ParticipantNameImporter.buildTextTable(inputFiles);
    }

}
