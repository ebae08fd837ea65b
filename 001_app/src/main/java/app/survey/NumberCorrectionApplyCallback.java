package app.survey;

final class NumberCorrectionApplyCallback implements Task3
{
    private RecognitionReviewPanel owner;

    NumberCorrectionApplyCallback(RecognitionReviewPanel panel)
    {
        owner = panel;
    }

    /**
     * Applies the value entered in the correction dialog to its question, then shows all
     * annotations again.
     */
    @Override
    public final void execute()
    {
        owner.setOverrideValue(owner.cornerTask.getKey(), owner.cornerTask.getEnteredText());
        owner.pageOverlay.setMode(AnnotationMode.ALL_ANNOTATIONS);
    }
}
