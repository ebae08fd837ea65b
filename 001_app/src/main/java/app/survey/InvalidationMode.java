package app.survey;

/**
 * How to invalidate paper questionnaires and their results.
 */
public enum InvalidationMode
{
    /** Give user the choice. */
    CHOICE(false, false),
    /** Invalidate paper questionnaires on paper. */
    INVALIDATE_PAPERQ(true, false),
    /** Delete invalid results in the upcoming upload. */
    DELETE_RESULTS(false, true),
    /** Invalidate paper questionnaires on paper and delete results in upcoming upload. */
    INVALIDATE_PAPERQ_AND_DELETE_RESULTS(true, true);

    private boolean invalidatePaperq;
    private boolean deleteResults;

    /**
     * Set how to invalidate.
     * @param invalidatePaperq true if paper questionnaires shall be invalidated physically
     * @param deleteResults true if results shall be deleted in the database with the next upload.
     */
    InvalidationMode(boolean invalidatePaperq, boolean deleteResults)
    {
        // CHOICE has both flags false, so the flags alone cannot tell it from "do nothing";
        // compare with CHOICE explicitly.
        this.invalidatePaperq = invalidatePaperq;
        this.deleteResults = deleteResults;
    }

    /**
     * Return true if paper questionnaires shall be invalidated physically.
     */
    public final boolean getInvalidatePaperq()
    {
        return invalidatePaperq;
    }

    /**
     * Return true if results shall be deleted in the database with the next upload.
     */
    public final boolean getDeleteResults()
    {
        return deleteResults;
    }
}
