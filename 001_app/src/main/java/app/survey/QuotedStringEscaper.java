package app.survey;

/**
 * Writes texts for the raw data export as quoted fields: the text stands between quote characters,
 * and a quote character inside it is doubled.
 */
final class QuotedStringEscaper extends PlainTextExtractor {

    private static final int MAX_LENGTH = 200;

    private final String quoteChar;

    QuotedStringEscaper(String quoteChar) {
        this.quoteChar = quoteChar;
    }

    /**
     * @param limitLength cut the text to 200 characters before it is quoted
     */
    @Override
    public final String getPlainText(String text, boolean limitLength) {
        String s = text == null ? "" : text;
        if (limitLength && s.length() > MAX_LENGTH) {
            s = s.substring(0, MAX_LENGTH);
        }
        return postprocessText(s);
    }

    @Override
    public final String postprocessText(String text) {
        String s = text == null ? "" : text;
        if (quoteChar.length() > 0) {
            s = s.replace(quoteChar, quoteChar + quoteChar);
        }
        return quoteChar + s + quoteChar;
    }
}
