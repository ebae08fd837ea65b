package app.survey;

import javax.swing.ImageIcon;

/**
 * Model editor panel for free-text questions.
 */
public class FreeTextQuestionType extends HintPanel {

    public FreeTextQuestionType(final boolean editable) {
        super(editable);
    }

    @Override
    protected ImageIcon getIcon() {
        return QuestionBlockType.FREETEXT.getIcon();
    }

    @Override
    public String getTypeLabel() {
        return QuestionBlockType.FREETEXT.getLabel();
    }

    /**
     * This panel only shows a question; it creates none.
     */
    @Override
    public CatalogItem createModel() {
        return null;
    }
}
