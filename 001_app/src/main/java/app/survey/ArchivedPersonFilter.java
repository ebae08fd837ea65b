/*
 * Filter that accepts a target only when, cast to Person, it reports itself archived; any other
 * target type throws ClassCastException.
 */
package app.survey;

final class ArchivedPersonFilter extends Filter {
    
    public final boolean matches(final Object aTarget) {
        return ((Person) aTarget).isArchived();
    }
}
