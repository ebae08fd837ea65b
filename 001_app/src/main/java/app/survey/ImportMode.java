/*
 * The three modes an import can run in: choice, preview and real.
 */
package app.survey;

public enum ImportMode {
    CHOICE,
    PREVIEW,
    REAL;
}
