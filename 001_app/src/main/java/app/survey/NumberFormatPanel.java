/*
 * A HintPanel for number questions that takes its icon and type label from
 * QuestionBlockType.NUMBER and otherwise passes its addAllowed flag to the superclass.
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class NumberFormatPanel extends HintPanel {

    static {
        Logger.getLogger(NumberFormatPanel.class);
    }

    public NumberFormatPanel(boolean addAllowed) {
        super(addAllowed);
    }

    /**
     * @see app.survey.HintPanel#getIcon()
     */
    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.NUMBER.getIcon();
    }

    /**
     * @see app.survey.AbstractEditor#getTypeLabel()
     */
    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.NUMBER.getLabel();
    }

    /**
     * @see app.survey.AbstractEditor#createModel()
     */
    @Override
    public final CatalogItem createModel() {
        return null;
    }

}
