/*
 * Turns a value into display text; EMPTY is a shared default formatter backed by
 * ToStringConverter.
 */
package app.survey;

public interface ValueFormatter
{
    public static final ValueFormatter EMPTY = new ToStringConverter();
    
    String format(final Object value);
}
