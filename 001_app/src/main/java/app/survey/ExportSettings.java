package app.survey;

import java.io.File;

/**
 * Parameters for an excel file import or export.
 */
public final class ExportSettings implements ImportModel
{
    /**
     * The step which uses these settings.
     */
    TokenGenerationStep source;

    /**
     * Shows which export format is selected.
     */
    ExportFormat selection;

    /**
     * The import or export file.
     */
    File file;

    /**
     * The first row of the excel table which is affected.
     */
    int firstRow;

    /**
     * The last row of the excel table which is affected.
     */
    int lastRow;

    /**
     * The number of excel columns.
     */
    int columnCount;

    /**
     * If true a header is added to the table.
     */
    boolean includeHeader;

    /**
     * Name of the sheet.
     */
    String sheetName;

    /**
     * Title of the export worksheet.
     */
    String title;

    /**
     * The keywords of the title description.
     */
    String keywords;

    /**
     * The courses taken from the source step.
     */
    AuthDomain styles;

    /**
     * The evaluation mode taken from the source step.
     */
    boolean includeNotes;

    /**
     * Construct new settings for the given step.
     * 
     * @param source the parameter generation step
     */
    public ExportSettings(final TokenGenerationStep source)
    {
        // source must not be null. Courses and evaluation mode are read once here; the remaining
        // fields keep their defaults until they are set.
        this.source = source;
        styles = source.getCourses();
        includeNotes = source.isEvalMode();
    }
}
