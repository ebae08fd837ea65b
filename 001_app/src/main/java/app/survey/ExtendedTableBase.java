/*
 * Abstract subclass of MessageBundle that adds no members of its own.
 */
package app.survey;

public abstract class ExtendedTableBase extends MessageBundle {
}
