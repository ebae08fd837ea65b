/*
 * Shows the importer's log text in a dialog with a catalogue title; it does nothing when the
 * importer returns no description.
 */
package app.survey;

final class ImportLogAction implements Task {
    private CsvImporter log;

    ImportLogAction(ImportSummaryTab importSummaryTab,
                    CsvImporter log) {
        this.log = log;
    }

    public final void execute() {
        String logText = log.getDescription();
        if (logText==null) return;
        UiFactory.openDialog(Messages.getMessage("importfile.ti.importlog"), logText);
    }
}
