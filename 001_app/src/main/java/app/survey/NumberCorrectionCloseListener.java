/*
 * When a close is reported, switches the owner panel's page overlay back to showing all
 * annotations.
 */
package app.survey;

final class NumberCorrectionCloseListener implements CloseListener
{
    private RecognitionReviewPanel owner;

    NumberCorrectionCloseListener(RecognitionReviewPanel panel)
    {
        owner = panel;
    }

    @Override
    public final void update()
    {
        owner.pageOverlay.setMode(AnnotationMode.ALL_ANNOTATIONS);
    }
}
