/*
 * When the class loads, it assigns case numbers 1 to 4 to the ordinals of CATEGORY_EMAILS,
 * DOZENTEN, DOZ_ZUSDOZ and ONE_ADR; SWITCH_MAP refers to the same array.
 */
package app.survey;

// Ordinal lookup table for switch statements over MailRecipientMode.
final class RecipientTypeSwitchMap
{

    /**
     * Sized by the number of modes known at run time, so every ordinal has a slot.
     */
    static final int[] $SwitchMap$kl$RecipientType = new int[MailRecipientMode.values().length];

    /**
     * Indexed by enum ordinal, and types without a case stay 0.
     */
    static final int[] SWITCH_MAP = $SwitchMap$kl$RecipientType;

    static {
        // Each assignment has its own try, so a mode missing at run time raises NoSuchFieldError,
        // leaves only its own slot at 0 and does not stop the rest.
        try
        {
            $SwitchMap$kl$RecipientType[MailRecipientMode.CATEGORY_EMAILS.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$kl$RecipientType[MailRecipientMode.DOZENTEN.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$kl$RecipientType[MailRecipientMode.DOZ_ZUSDOZ.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$kl$RecipientType[MailRecipientMode.ONE_ADR.ordinal()] = 4;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
