/*
 * Lists the kinds of questionnaire items, each with a display label and a numeric code; fromCode
 * turns a code back into its constant.
 */
package app.survey;

public enum QuestionType {
    /**
     * Codes do not follow declaration order: FREETEXT is 1 and MCHOICE 0, so for those two the
     * code differs from ordinal().
     */
    FREETEXT("Freitext", 1),
    MCHOICE("Multiple Choice", 0),
    NUMBER("Zahlenwert", 2),
    SCALED("Skaliert", 3),
    SUB_HEADING("Zwischenüberschrift", 4),
    EXPLANATION("Erläuterung", 5),
    IMAGE("Bild", 6);

    /**
     * Holds MCHOICE and SCALED only, while isChoiceType also returns true for NUMBER.
     */
    public static final QuestionType[] choiceTypes = new QuestionType[] { MCHOICE, SCALED };

    private String label;
    private int code;

    QuestionType(final String label, final int code) {
        this.label = label;
        this.code = code;
    }

    public final String getLabel() {
        return label;
    }


    public final int getCode() {
        return code;
    }

    @Override
    public final String toString() {
        return label;
    }


    public static QuestionType fromCode(int code) {
        // Linear search over all constants; a code with no match, such as 7, throws
        // IllegalArgumentException.
        QuestionType[] questionTypes = QuestionType.values();
        for (QuestionType questionType : questionTypes) {
            if(questionType.code==code)
                return questionType;
        }
        throw new IllegalArgumentException("No such FrageTyp:" + code);
    }

    public final boolean isChoiceType() {
        if (this == MCHOICE || this == SCALED || this == NUMBER) {
            return true;
        }
        return false;
    }
}
