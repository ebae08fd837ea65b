/*
 * Hint panel for person-code question blocks that takes its icon and type label from
 * QuestionBlockType.PERSON_CODE.
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PersonCodeTab extends HintPanel {
    private static Logger logger = Logger.getLogger(PersonCodeTab.class);

    /**
     * Bearbeitungs-Panel für die PersonCode-Fragen.
     * 
     * @param editable
     *              an die Oberklasse weitergereichtes Flag
     */
    public PersonCodeTab(final boolean editable) {
        super(editable);
    }

    @Override
    protected ImageIcon getIcon() {
        return QuestionBlockType.PERSON_CODE.getIcon();
    }

    @Override
    public String getTypeLabel() {
        return QuestionBlockType.PERSON_CODE.getLabel();
    }

    @Override
    public CatalogItem createModel() {
        // No catalog model exists for this tab; callers of createModel get null.
        return null;
    }
}
