package app.survey;

/**
 * Exam tree renderer: each question shows its points in front of its title.
 */
public final class NumericValueRenderer extends ElementPainter {

    /**
     * The points of a question, or null for elements that are no question or have no points.
     */
    @Override
    final String getPrefix(CatalogItem element) {
        AbstractQuestion question = element.getDisplayModel();
        if (question == null || question.getPoints() == null) {
            return null;
        }
        return "[" + question.getPoints() + "]";
    }

    @Override
    final boolean showPrefix() {
        return true;
    }
}
