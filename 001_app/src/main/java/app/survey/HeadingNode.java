/*
 * Export column for a survey heading. It contributes only a name to the export. Its begin and
 * write steps do nothing, and its header, footer and rendered cell are null.
 */
package app.survey;

import java.util.List;

public final class HeadingNode extends AbstractExportColumn {
    private SurveyItem item;

    protected HeadingNode( PlainTextExtractor node, SurveyItem question ) {
        super( node, "" );
        this.item = question;
    }

    @Override
    final String getName() {
        // For a heading item with the text "Intro", this yields a newline, "fr_0 -- ", the text as
        // encoded by `encodeRaw` with its flag set to true, then a newline and "Typ: Überschrift".
        return "\nfr_0 -- " + encodeRaw( this.item.getText(), true ) + "\nTyp: Überschrift";
    }

    @Override
    protected final void begin( TextWrapper writer ) {
    }

    @Override
    protected final void write( TextWrapper writer, List rows ) {
    }

    @Override
    protected final String getHeader() {
        return null;
    }

    @Override
    protected final String getFooter() {
        return null;
    }

    @Override
    protected final String render( ResultSelector selector ) {
        return null;
    }
}
