/*
 * Action on the QuestionCatalog held in value: execute applies the catalog's default layout, and
 * getNotApplicableMessage decides whether the action is offered.
 */
package app.survey;

/**
 * Action that publishes the selected question catalog.
 */
public final class PublishCatalogAction extends AbstractZeroBase {

    @Override
    public final void execute() {
        QuestionCatalog sci = (QuestionCatalog) this.value;
        sci.applyDefaultLayout();
    }

    @Override
    public final String getName() {
        return "Katalog veröffentlichen";
    }

    @Override
    public final String getLabel() {
        return "Diesen Katalog veröffentlichen";
    }

    @Override
    public final String getDisplayName() {
        return "Veröffentlichen";
    }

    @Override
    public final String getButtonText() {
        return "Veröffentlichen";
    }

    /**
     * Returns null when the action applies, otherwise the reason. An opinion catalog is refused
     * first, then one whose evaluation type is the open evaluation but whose faculty differs from
     * the open faculty.
     */
    @Override
    public final String getNotApplicableMessage(Object model) {
        QuestionCatalog catalog = (QuestionCatalog) model;
        if (catalog.isOpinion()) {
            return "Dieser Fragenkatalog ist bereits veröffentlicht";
        }
        if (catalog.getEvalType().equals(
                MainFrame.requireOpenEvaluation()) 
                && !catalog.getEvalType().getFaculty().equals(
                        MainFrame.requireOpenFach())) {
            return "Dieser Fragenkatalog ist nur importiert.";
        }
        return null;
    }
}
