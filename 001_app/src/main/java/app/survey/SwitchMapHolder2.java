package app.survey;

/**
 * Maps the QuestionType constants to switch case indices.
 */
final class SwitchMapHolder2
{
    /**
     * Indexed by QuestionType ordinal. Slots hold 1 to 11, and 0 stays for any constant not
     * listed.
     */
    static final int[] $SwitchMap$kl$QuestionType =
        new int[QuestionType.values().length];

    /**
     * Filled once, on first use of the class. Indices come from ordinal() at runtime, so
     * reordering QuestionType does not shift the numbers.
     */
    static
    {
        // Each slot is set in its own try. If a constant is missing, NoSuchFieldError leaves only
        // that slot at 0 and the rest still fill.
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.SCALED.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.NUMBER.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.FREETEXT.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.PERSON_CODE.ordinal()] = 4;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.MCHOICE.ordinal()] = 5;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.SUB_HEADING.ordinal()] = 6;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.EXPLANATION.ordinal()] = 7;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.IMAGE.ordinal()] = 8;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.QUESTION_BLOCK.ordinal()] = 9;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.INDICATOR.ordinal()] = 10;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$kl$QuestionType[QuestionType.QUESTION_CATALOG.ordinal()] = 11;
        }
        catch(NoSuchFieldError ex) { }
    }
}
