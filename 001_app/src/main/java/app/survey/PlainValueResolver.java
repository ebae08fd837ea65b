/*
 * Returns the evaluation's own label as a parameter value.
 */
package app.survey;

final class PlainValueResolver implements LabelProvider {

    @Override
    public final String label(Evaluation2 ev) {
        return ev.getLabel();
    }
}
