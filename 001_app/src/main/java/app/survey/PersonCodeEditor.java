/*
 * Editor for the person-code question block: it takes its icon and type label from PERSON_CODE and
 * creates no model.
 */
package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PersonCodeEditor extends QuestionEditor {

    static {
        Logger.getLogger(PersonCodeEditor.class);
    }

    public PersonCodeEditor(final boolean rdEnabled, final boolean readOnly) {

        // readOnly is not passed on; the superclass gets false for its second and third flags.
        super(rdEnabled, false, false);
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.PERSON_CODE.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.PERSON_CODE.getLabel();
    }

    /**
     * No catalog item backs this block; callers get null.
     */
    @Override
    public final CatalogItem createModel() {
        return null;
    }
}
