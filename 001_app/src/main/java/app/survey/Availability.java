/*
 * Declares one yes-or-no query that implementers answer through isAvailable.
 */
package app.survey;

public interface Availability {
    boolean isAvailable();
}
