/*
 * Question editor step for a person-code block; it shows the person-code icon and label, and its
 * model is a PersonCodeItem built from the current question text.
 */
package app.survey;

import javax.swing.ImageIcon;

public final class PersonCodeStep
        extends AbstractQuestionEditor {
    

    public PersonCodeStep(boolean includeExtra, boolean includeImages, boolean allowMetaText) {
        super(includeExtra, includeImages, allowMetaText);
    }

    @Override
	public final void refreshFields() {
        super.refreshFields();
        // Runs after the base refresh, so each refresh replaces the field with a fixed German
        // instruction asking for birth month and year as MMYY plus the first letters of one's own,
        // the mother's and the father's given names, with a worked example.
        getTextComponent().setText("Bitte geben Sie Ihr pers\u00f6nliches K\u00fcrzel ein, benutzen Sie die Ihr Geburtsdatum in der Form MMYY und die ersten Buchstaben aus: Vorname, Vorname Mutter Vorname Vater\nBeispiel f\u00fcr Karin M\u00fcller, 23.02.1967, Mutter Katharina, Vater Bernd: 0267kkv");
    }

    @Override
	public final void initComponents() {
        super.initComponents();
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.PERSON_CODE.getIcon();
    }

    @Override
	public final String getTypeLabel() {
        return QuestionBlockType.PERSON_CODE.getLabel();
    }

    @Override
	public final CatalogItem createModel()
    {
    	return new PersonCodeItem(null, getQuestionText(), null, null);
    }
}
