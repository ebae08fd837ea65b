/*
 * A task that, when executed, opens a notice dialog only if the tab's export replaced delimiters.
 * The dialog states how many were removed and the text delimiter configured under
 * "user.text_delim".
 */
package app.survey;

/**
 * Shows a warning if delimiters have been removed during export.
 */
final class DelimiterWarning implements Task {

    private TableExportTab task;

    DelimiterWarning(TableExportTab task) {
        this.task = task;
    }

    @Override
    public final void execute() {
        if (this.task.exportTask.hasReplacedDelimiters()) {
            UiFactory.openDialog("Hinweis", "In "
                    + this.task.exportTask.countReplacedDelimiters() + " Fällen wurden Trennzeichen"
                    + " (also: " + AppPreferences.getProperty("user.text_delim") + ")"
                    + " aus Textfeldern gelöscht, um den fehlerfreien Export "
                    + "zu ermöglichen.");
        }
    }
}
