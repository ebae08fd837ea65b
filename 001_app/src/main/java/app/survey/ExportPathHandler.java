/*
 * Opens the exporter's target file with the platform's file handler, but only when the page's
 * document has a PDF mime type.
 */
package app.survey;

import de.talvano.common.Stuff;

final class ExportPathHandler implements Task {
    private DocumentExportPage owner;

    ExportPathHandler(DocumentExportPage owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (MimeTypes.isPdfMime(owner.document.getMimeType())) {
            DocumentExportTask t = owner.exporter;
            String s = t.targetFile.getAbsolutePath();
            if (s != null) {
                Stuff.openFile(s);
            }
        }
    }
}
