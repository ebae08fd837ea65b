/*
 * Adapts a string callback: any accepted text is ignored and triggers
 * PdfExportAction.deleteSampleSessions for the held action.
 */
package app.survey;

final class SampleSessionCleanupListener implements StringConsumer {
    private PdfExportAction onEvent;

    SampleSessionCleanupListener(PdfExportAction action) {
        onEvent = action;
    }

    @Override
    public final void accept(String text) {
        PdfExportAction.deleteSampleSessions(onEvent);
    }
}
