/*
 * Marks a type that can report whether it is currently enabled.
 */
package app.survey;

interface Checkable {
    public boolean isEnabled();
}
