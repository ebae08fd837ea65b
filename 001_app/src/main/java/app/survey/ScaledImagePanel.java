package app.survey;

import javax.swing.ImageIcon;

/**
 * Model editor panel for scaled questions in the online view: the question text, its properties
 * and the pop-up hint.
 */
public class ScaledImagePanel extends HintPanel {

    public ScaledImagePanel(final boolean editable) {
        super(editable);
    }

    @Override
    protected ImageIcon getIcon() {
        return QuestionBlockType.SCALED.getIcon();
    }

    @Override
    public String getTypeLabel() {
        return QuestionBlockType.SCALED.getLabel();
    }

    /**
     * This panel only shows a question; it creates none.
     */
    @Override
    public CatalogItem createModel() {
        return null;
    }
}
