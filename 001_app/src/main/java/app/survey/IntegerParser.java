package app.survey;

/**
 * Reads a question id that is written as a plain number.
 */
final class IntegerParser implements IdLookup {

    @Override
    public final Integer lookupId(final String name) {
        return Integer.valueOf(name.trim());
    }
}
