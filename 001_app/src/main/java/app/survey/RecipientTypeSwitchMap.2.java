package app.survey;

/**
 * Ordinal mapping of the recipient types for switch statements.
 */
final class RecipientTypeSwitchMap
{
    /**
     * Indexed by enum ordinal, and types without a case stay 0. Each entry is guarded so that a
     * missing constant leaves its slot 0 instead of failing class initialization.
     */
    static final int[] SWITCH_MAP = new int[RecipientType.values().length];

    static
    {
        try
        {
            SWITCH_MAP[RecipientType.CATEGORY_EMAILS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            SWITCH_MAP[RecipientType.DOZENTEN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            SWITCH_MAP[RecipientType.DOZ_ZUSDOZ.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            SWITCH_MAP[RecipientType.ONE_ADR.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
