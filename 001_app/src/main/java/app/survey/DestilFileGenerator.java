package app.survey;

import java.io.File;
import java.util.List;

/**
 * Writes one Destille file for each entry (course and lecturer) into the output directory; the
 * file names follow the given pattern.
 */
final class DestilFileGenerator extends ProgressTask {

    /** The ReportRowKey entries to export. */
    List entries;

    /** File name pattern with the placeholders of the course and the lecturer. */
    String evaluationName;

    File outputDirectory;

    @Override
    public final void execute() {
        FileNamePattern names = new FileNamePattern(evaluationName);
        int total = entries.size();
        for (int i = 0; i < total; i++) {
            checkAborted();
            ReportRowKey entry = (ReportRowKey) entries.get(i);
            reportRangeProgress(i, total, 1, 99, getActionName(), entry.toString());
            String name = names.getFileName(entry.agent, entry.event);
            if (!name.endsWith(".destil")) {
                name += ".destil";
            }
            ResultExporter exporter = new ResultExporter();
            exporter.configureSingle(entry.agent, entry.event, new File(outputDirectory, name).getAbsolutePath(),
                    GeneralEvalSettings.getCompScope(entry.agent.getEvaluation()));
            exporter.execute();
        }
    }

    @Override
    public final String getActionName() {
        return "Destille-Dateien erzeugen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
