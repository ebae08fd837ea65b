/*
 * Formats an object by passing its toString to MessageBundle.getDefaultValue.
 */
package app.survey;

final class StringRenderer implements ValueFormatter {

    StringRenderer(final EvaluationDefaults2 aDefaults) {
    }
    
    public final String format(final Object aObject) {
        return MessageBundle.getDefaultValue(aObject.toString());
    }
}
