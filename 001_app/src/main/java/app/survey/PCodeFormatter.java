/*
 * Export column whose header is "pcode". It prefixes "pcode " at the start and writes nothing per
 * item list; each selector is rendered as the raw encoding of the comment loaded by its code.
 */
package app.survey;

import java.util.List;

final class PCodeFormatter extends AbstractExportColumn {
    public PCodeFormatter(PlainTextExtractor owner) {
        super(owner, "");
    }

    @Override
    protected void begin(TextWrapper sb) {
        sb.append("pcode ");
    }

    @Override
    String getName() {
        return null;
    }

    @Override
    protected void write(TextWrapper sb, List items) {
    }

    @Override
    protected String getHeader() {
        return "pcode";
    }

    @Override
    protected String getFooter() {
        return null;
    }

    @Override
    protected String render(ResultSelector comment) {
        return encodeRaw(Comment.loadFromDatabase(Integer.valueOf(comment.code)), true);
    }
}
