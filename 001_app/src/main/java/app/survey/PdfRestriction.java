/*
 * Three PDF restriction levels: none, no editing, no printing.
 */
package app.survey;

public enum PdfRestriction {
    NONE,
    NO_EDITING,
    NO_PRINTING;
}
