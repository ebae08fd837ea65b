/*
 * A progress task that writes three exports in a fixed order through the given exporter: raw data
 * per participant, averages per row using the key map, and comments per row. configure must be
 * called before execute, because every field used there is set only by configure. The one progress
 * consumer receives the contiguous ranges 0-50, 50-75 and 75-99.
 */
package app.survey;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

final class RawDataExportTask extends ProgressTask {

    private Evaluation exam;

    private List participants;

    private PrintWriter rawWriter;

    private PrintWriter mainWriter;

    private HashMap keyMap;

    private PrintWriter auxWriter;

    private ProgressTask progress;

    private List rows;
    private RawDataExporter exporter;

    RawDataExportTask(RawDataExporter aInRawDataExporter) {
        exporter = aInRawDataExporter;
    }

    /**
     * Only references are stored; the writers and lists are used as they are when execute runs.
     */
    public final void configure(Evaluation aInEvent, List aInParticipants,
            List aInCreatedRows, PrintWriter aInRawWriter,
            PrintWriter aInMainWriter, HashMap aInKeyMap,
            PrintWriter aInAuxWriter, ProgressTask aInProgressConsumer) {
        this.keyMap = aInKeyMap;

        this.exam = aInEvent;
        this.participants = aInParticipants;
        this.rows = aInCreatedRows;

        this.rawWriter = aInRawWriter;
        this.mainWriter = aInMainWriter;
        this.auxWriter = aInAuxWriter;

        this.progress = aInProgressConsumer;
    }

    @Override
    public final void execute() {
        // The ranges join end to end, so progress passed here tops out at 99.
        exporter.writeRawData(participants, rawWriter, exam, 0, 50, progress);

        // Averages go to the main writer and use the key map; raw data and comments have their own
        // writers.
        exporter.writeAverages(rows, mainWriter,exam, keyMap, 50, 75, progress);

        exporter.writeComments(rows, auxWriter, exam, 75, 99, progress);
    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("rawdataexport.ti.export.rawdata");
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
