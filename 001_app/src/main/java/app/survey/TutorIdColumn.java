/*
 * Export column that writes the "tutorid f8.0" declaration in begin, names itself tutorid in the
 * header, and renders each value's tutor ID as text.
 */
package app.survey;

import java.util.List;

final class TutorIdColumn extends AbstractExportColumn {
    public TutorIdColumn(PlainTextExtractor c) {
        super(c, "");
    }

    @Override
    protected final void begin(TextWrapper strm) {
        strm.append("tutorid f8.0 ");
    }

    @Override
    final String getName() {
        return null;
    }

    @Override
    protected final void write(TextWrapper s, List input) {
    }

    @Override
    protected final String getHeader() {
        return "tutorid";
    }

    @Override
    protected final String getFooter() {
        return null;
    }

    @Override
    protected final String render(ResultSelector value) {
        // Values without a tutor produce an empty string rather than null.
        return value.getTutor() != null ? value.getTutor().getId().toString() : "";
    }
}
