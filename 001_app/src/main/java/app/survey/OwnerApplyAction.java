package app.survey;

/**
 * Switches the owner's page overlay back to showing all annotations.
 */
final class OwnerApplyAction implements CloseListener
{
    private RecognitionReviewPanel owner;

    OwnerApplyAction(RecognitionReviewPanel panel)
    {
        owner = panel;
    }

    @Override
    public final void update()
    {
        owner.pageOverlay.setMode(AnnotationMode.ALL_ANNOTATIONS);
    }
}
