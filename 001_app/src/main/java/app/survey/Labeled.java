/*
 * Implemented by objects that supply a display label as a string.
 */
package app.survey;

public interface Labeled {
    String getLabel();
}
