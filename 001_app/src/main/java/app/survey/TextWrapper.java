package app.survey;

/**
 * Text of an SPSS syntax file. Appended pieces are kept whole; a piece that would make the
 * current line longer than {@link #LINE_LENGTH} characters starts a new line.
 */
public final class TextWrapper {

    static final int LINE_LENGTH = 80;

    final StringBuffer content = new StringBuffer();

    private int lineLength;

    public final void append(String text) {
        if (lineLength > 0 && lineLength + text.length() > LINE_LENGTH) {
            newline();
        }
        content.append(text);
        int lastBreak = text.lastIndexOf('\n');
        lineLength = lastBreak < 0 ? lineLength + text.length() : text.length() - lastBreak - 1;
    }

    public final void newline() {
        content.append('\n');
        lineLength = 0;
    }

    @Override
    public final String toString() {
        return content.toString();
    }
}
