package app.survey;

import java.util.List;

/**
 * Export column that "exports" the explanation by itself.
 */
public final class ExplanationItem extends AbstractExportColumn {
    private SurveyItem item;

    /**
     * Allocate a new {@link ExplanationItem}.
     *
     * @param context the parent context.
     * @param item the {@link SurveyItem} that specifies the explanation.
     */
    protected ExplanationItem(PlainTextExtractor context, SurveyItem item) {
        // An explanation has an empty column name.
        super(context, ""); // NOI18N
        this.item = item;
    }

    @Override
    final String getName() {
        // The name spans three lines: a leading break, the fixed prefix with the encoded item
        // text, and the type line.
        return "\nfr_0" + " -- " + encodeRaw(item.getText(), true) + "\nTyp: Erl\u00e4uterung";
    }

    /**
     * Explanations do nothing.
     *
     * @see app.survey.AbstractExportColumn#begin(app.survey.TextWrapper)
     */
    @Override
    protected final void begin(TextWrapper writer) {
        // NOP
    }

    /**
     * Explanations do nothing.
     *
     * @see app.survey.AbstractExportColumn#write(app.survey.TextWrapper, java.util.List)
     */
    @Override
    protected final void write(TextWrapper writer, List components) {
        // NOP
    }

    /**
     * Explanation items never have a header.
     *
     * @return null
     */
    @Override
    protected final String getHeader() {
        return null;
    }

    /**
     * Explanation items never have a footer.
     *
     * @return null
     */
    @Override
    protected final String getFooter() {
        return null;
    }

    /**
     * @return null
     */
    @Override
    protected final String render(ResultSelector selection) {
        // Every selection renders as null, so callers must accept null here, as they must for the
        // header and footer.
        return null;
    }
}
