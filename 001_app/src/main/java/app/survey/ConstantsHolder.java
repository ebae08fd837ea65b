/*
 * Declares a public final class that has no members of its own.
 */
package app.survey;

public final class ConstantsHolder {
    
}
