/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.survey;

public final class EmptyHolder
{
}
