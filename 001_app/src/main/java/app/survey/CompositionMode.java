/*
 * Two ways to compose PDFs, one merged file or individual files; toString returns the localized
 * message label, so lists display that text.
 */
package app.survey;

/**
 * Modus für das Zusammensetzen von PDFs
 *
 */
public enum CompositionMode {
    ONE_MERGED(Messages.getMessage("klauspdfcomposition.onedpf")),
    INDIVIDUAL(Messages.getMessage("klauspdfcomposition.splitpdf"));

    private String label;

    CompositionMode(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
