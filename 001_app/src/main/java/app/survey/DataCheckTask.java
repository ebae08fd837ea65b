package app.survey;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the chosen data checks one after the other and collects what they found in messageLog.
 * In a dry run the checks only report; otherwise they also repair what they found.
 */
public final class DataCheckTask extends ProgressTask {

    private static Map taskRegistry;

    /**
     * The HTML text of the last run, one section per check.
     */
    StringBuffer messageLog = new StringBuffer();

    private boolean dryRun = true;
    private List selectedTasks;

    /**
     * Every check step by its title, in the order they are offered.
     */
    public static synchronized Map getTaskRegistry() {
        if (taskRegistry == null) {
            taskRegistry = new LinkedHashMap();
            register(new DataConsistencyCheck());
            register(new FilterConsistencyCheck());
            register(new SliderDecimalCheck());
            register(new OrphanBlockCheck());
            register(new LecturerChangeChecker());
            register(new OrphanedCommentCheck());
            register(new CatalogMismatchReport());
        }
        return taskRegistry;
    }

    private static void register(EvaluationLabel check) {
        taskRegistry.put(check.getTitle(), check);
    }

    /**
     * @param dryRun true to report only
     * @param taskNames titles of the checks to run
     */
    public final void configure(boolean dryRun, List taskNames) {
        this.dryRun = dryRun;
        this.selectedTasks = taskNames;
    }

    @Override
    public final void execute() {
        messageLog.setLength(0);
        int done = 0;
        for (Iterator i = selectedTasks.iterator(); i.hasNext(); done++) {
            checkAborted();
            String name = (String) i.next();
            EvaluationLabel check = (EvaluationLabel) getTaskRegistry().get(name);
            setProgressPercent(100 * done / selectedTasks.size(), getActionName(), name);
            check.setVisible(dryRun);
            messageLog.append("<h3>").append(name).append("</h3>");
            // A check without findings leaves its summary null.
            if (check.getSubtitle() == null) {
                messageLog.append("<p>Keine Probleme gefunden.</p>");
            } else {
                messageLog.append("<p>").append(check.getSubtitle()).append("</p>");
                // The details come as a whole HTML text; they are embedded without its html tags.
                if (check.getDescription() != null) {
                    messageLog.append(check.getDescription().replace("<html>", "").replace("</html>", ""));
                }
            }
        }
        setProgressPercent(100, getActionName(), "");
    }

    @Override
    public final String getActionName() {
        return dryRun ? "Daten prüfen" : "Daten reparieren";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
