/*
 * Supplies an empty title and subtitle, whatever evaluation the constructor receives.
 */
package app.survey;

final class EmptyTextProvider implements TitleProvider {
    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    EmptyTextProvider(AreaEvaluation areaEvaluation) {
    }
}
