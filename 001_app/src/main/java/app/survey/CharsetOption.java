/*
 * Lists the character sets offered for text files. Each constant pairs a display label, returned
 * by toString, with the charset name returned by getCharset, and detectDefault picks Windows on
 * Windows systems and UTF-8 everywhere else.
 */
package app.survey;

/**
 * Character sets offered for text files
 */
public enum CharsetOption {
    LINUX_MAC("Linux/Mac (UTF-8)", "utf-8"),
    WINDOWS("Windows (ISO-Latin-1)", "ISO-8859-1"),
    MAC("Mac (MacRoman)", "MacRoman");
    private String charset;
    private String label;

    /**
     * The label comes first and the charset name second, which is the reverse of the field order
     * above.
     */
    CharsetOption(String charLabel, String charset) {
        this.charset = charset;
        this.label = charLabel;
    }

    public final String getCharset() {
        return charset;
    }

    @Override
    public final String toString() {
        return label;
    }

    public static CharsetOption detectDefault() {
        if (SystemPaths.isWindows()) {
            return CharsetOption.WINDOWS;
        } else {
            return CharsetOption.LINUX_MAC;
        }
    }
}
