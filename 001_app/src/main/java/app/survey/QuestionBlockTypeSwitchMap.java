package app.survey;

/**
 * Maps the QuestionBlockType constants to switch case indices.
 */
final class QuestionBlockTypeSwitchMap
{
    /**
     * Indexed by QuestionBlockType ordinal. Slots hold 1 to 11, and 0 stays for any constant not
     * listed.
     */
    static final int[] $SwitchMap$kl$QuestionType =
        new int[QuestionBlockType.values().length];

    /**
     * Filled once, on first use of the class. Indices come from ordinal() at runtime, so
     * reordering QuestionBlockType does not shift the numbers.
     */
    static
    {
        // Each slot is set in its own try. If a constant is missing, NoSuchFieldError leaves only
        // that slot at 0 and the rest still fill.
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.SCALED.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.NUMBER.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.FREETEXT.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.PERSON_CODE.ordinal()] = 4;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.MCHOICE.ordinal()] = 5;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.SUB_HEADING.ordinal()] = 6;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.EXPLANATION.ordinal()] = 7;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.IMAGE.ordinal()] = 8;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.QUESTION_BLOCK.ordinal()] = 9;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.INDICATOR.ordinal()] = 10;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionBlockType.QUESTION_CATALOG.ordinal()] = 11;
        }
        catch(NoSuchFieldError ex) { }
    }
}
