/*
 * Enum holding one metadata key for the positions of manual page breaks in the paper
 * questionnaire, plus a fixed key for question block attachments.
 */
package app.survey;

public enum PaperBreakKey
{

    PAPER_PAGEBREAK_POSITIONS(0, "paperbreaks", "METAKEY_PAPER_BREAKS", "Positionen der manuellen Seitenumbr\374che im Papierfragebogen");

    public final String getKey()
    {
        return key;
    }

    public static String getBlockAttachmentKey()
    {
        return "questionblockatt";
    }

    private PaperBreakKey(int i, String key, String key2, String s1)
    {
        this.key = key;
    }

    private String key;
}
