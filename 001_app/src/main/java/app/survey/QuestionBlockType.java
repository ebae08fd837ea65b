package app.survey;

import javax.swing.ImageIcon;

/**
 * Die verschiedene Elemente von Fragebögen
 * 
 *
 */
public enum QuestionBlockType {

    				/** Ankreuzfrage*/
    MCHOICE(0, Messages.getMessage("dquestionblockelements.mcquestion"),
            MultipleChoiceQuestion.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.MCHOICE), false), 
            
            				/** Freitext */
    FREETEXT(1, Messages.getMessage("dquestionblockelements.freetext"), 
    		FreetextQuestion.class, MainFrame.getWindowConfig().getIconFor(QuestionType.FREETEXT), false),

    				/* Zahl */
    NUMBER(2, Messages.getMessage("dquestionblockelements.number"),
            NumberQuestion.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.NUMBER), false), 
            
                        /** Numerische Skalierungsfrage */
    SCALED(3, Messages.getMessage("dquestionblockelements.scaled"),
            ScaleQuestion.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.SCALED), false), 
            
                        /** Überschrift */
    SUB_HEADING(4, Messages.getMessage("dquestionblockelements.subheading"),
            SubHeading.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.SUB_HEADING), true), 

                        /** Erklärender Text */
    EXPLANATION(5, Messages.getMessage("dquestionblockelements.explanation"),
            TextBlock.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.EXPLANATION), true), 
            
                        /** Bild */
    IMAGE(6, Messages.getMessage("dquestionblockelements.image"),
            ImageItem.class,
            MainFrame.getWindowConfig().getIconFor(QuestionType.IMAGE), true), 

                        /** (Sub)-Fragenblock */
    QUESTION_BLOCK(7, Messages.getMessage("dquestionblockelements.questionblock"),
            QuestionBlock.class,
            ImageLoader.loadIcon("fragetyp_questionblock.png"), false),

   						/** Fragenkatalog*/
    QUESTION_CATALOG(8, Messages.getMessage("dquestionblockelements.questioncatalog"),
    			QuestionCatalogModel.class, MainFrame.getWindowConfig().getIconWarning(), true),

    						/** numerischer Indikator */
    INDICATOR(9, Messages.getMessage("dquestionblockelements.indicator"),
    		Indicator.class, ImageLoader.loadIcon("fragetyp_indicator.png"), true),
    		
    					/** Personencode */
    PERSON_CODE(10, Messages.getMessage("dquestionblockelements.personcode"),
    		PersonCodeItem.class, ImageLoader.loadIcon("fragetyp_personcode.png"), false);

    
    /**
     * Default-Fragentypen
     */
    public static final QuestionBlockType[] defaultTypes = new QuestionBlockType[] {
	MCHOICE, FREETEXT, SUB_HEADING, EXPLANATION,
	IMAGE, QUESTION_CATALOG };
  
    /**
     * Localized when the enum is initialised; toString returns it, so lists show this text.
     */
    private String label;

    /**
     * Class of the elements of this type, e.g. MCHOICE maps to MultipleChoiceQuestion.
     */
    private Class elementClass;

    /**
     * Icon
     */
    private ImageIcon icon;

    /**
     * Informationselement
     */
    private boolean informational;

    static {
        QuestionBlockType[] choiceTypes = new QuestionBlockType[] { MCHOICE, SCALED };
        QuestionBlockType[] choiceTypesCopy = new QuestionBlockType[] { MCHOICE, SCALED };
    }

    /**
     * ctor
     * 
     * @param id
     *            ID
     * @param label
     *            label
     */
    QuestionBlockType(int id, String label, Class elementClass, ImageIcon icon,
            boolean informational) {
        // The constants are built on first use of this enum, which calls Localization,
        // MainFrame.getWindowConfig() and ImageLoader. A failure there makes the whole type
        // unusable. The id argument is not stored.
        this.label = label;
        this.elementClass = elementClass;
        this.icon = icon;
        this.informational = informational;
    }

    /**
     * Returns the label of this type
     * 
     * @return the label of this type
     */
    public String getLabel() {
	return label;
    }

    /**
     * Returns the element class corressponding to this block type
     * 
     * @return the element class corressponding to this block type
     */
    public Class getElementClass() {
	return this.elementClass;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Returns the label, so combo boxes and lists display it.
        return label;
    }

    /**
     * Returns the icon for this type
     * 
     * @return the icon for this type
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Returns whether this block type is an informational element
     * 
     * @return whether this block type is an informational element
     */
    public boolean isInformational() {
        // True for SUB_HEADING, EXPLANATION, IMAGE, QUESTION_CATALOG and INDICATOR.
        return informational;
    }
}
