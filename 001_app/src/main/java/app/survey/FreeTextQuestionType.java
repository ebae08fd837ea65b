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
    public String getLabel() {
        return QuestionBlockType.FREETEXT.getLabel();
    }

    /**
     * No catalog item backs this panel.
     */
    @Override
    public CatalogItem getModel() {
        return null;
    }
}
