package app.survey;

/**
 * Reads a question id that is written as a number, with the marks SheetUtils.getBaseId drops.
 */
final class IntegerParser implements IdLookup {

    @Override
    public final Integer lookupId(final String name) {
        return Integer.valueOf(SheetUtils.getBaseId(name.trim()));
    }
}
