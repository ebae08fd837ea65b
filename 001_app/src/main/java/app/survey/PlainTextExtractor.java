package app.survey;

/**
 * Turns texts into the plain field form of an export file.
 */
abstract class PlainTextExtractor {

    /**
     * @param limitLength cut overlong texts before they are encoded
     */
    public abstract String getPlainText(String text, boolean limitLength);

    /** Encodes a text that is already plain. */
    public abstract String postprocessText(String text);
}
