/*
 * Public final class with no fields or methods, only the implicit default constructor.
 */
package app.survey;

public final class Placeholder
{
}
