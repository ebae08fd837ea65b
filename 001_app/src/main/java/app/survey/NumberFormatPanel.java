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
        // Icon and label both come from the NUMBER block type, so they always match it.
        return QuestionBlockType.NUMBER.getIcon();
    }

    /**
     * @see app.survey.HintPanel#getLabel()
     */
    @Override
    public final String getLabel() {
        return QuestionBlockType.NUMBER.getLabel();
    }

    /**
     * @see app.survey.HintPanel#getCatalogItem()
     */
    @Override
    public final CatalogItem getCatalogItem() {
        // This panel offers no catalog item.
        return null;
    }

}
