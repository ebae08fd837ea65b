/*
 * A checked exception that adds no fields or constructors.
 */
package app.survey;

public final class ConfigException extends Exception {
}
