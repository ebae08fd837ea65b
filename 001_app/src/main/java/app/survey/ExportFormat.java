package app.survey;

import java.util.Arrays;
import java.util.Collection;

/**
 * Output of generated tokens. The first constant is the preselected one.
 */
public enum ExportFormat {
    DIRECT("Tokens direkt anzeigen"),
    ASCII("Tokens als Textdatei speichern"),
    PDF("Tokens als PDF-Datei speichern"),
    EMAIL("Tokens per E-Mail versenden");

    private final String label;

    private ExportFormat(String label) {
        this.label = label;
    }

    /**
     * The formats offered in the token wizard; mailing is started from elsewhere.
     */
    public static Collection getSelectableFormats() {
        return Arrays.asList(new ExportFormat[] { DIRECT, ASCII, PDF });
    }

    @Override
    public String toString() {
        return label;
    }
}
