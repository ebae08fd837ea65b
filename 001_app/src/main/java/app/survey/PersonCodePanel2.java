package app.survey;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PersonCodePanel2 extends QuestionEditor {

    static {
        Logger.getLogger(PersonCodePanel2.class);
    }

    public PersonCodePanel2(final boolean rdEnabled, final boolean readOnly) {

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
