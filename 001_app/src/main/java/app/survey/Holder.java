/*
 * Declares an empty final class with no fields or methods.
 */
package app.survey;

public final class Holder {
}
