package app.survey;

final class OwnerRefreshAction implements Task3
{
    private RecognitionReviewPanel owner;

    OwnerRefreshAction(RecognitionReviewPanel panel)
    {
        owner = panel;
    }

    /**
     * Reapplies the corner task's current corner points and page image, then shows all annotations
     * again.
     */
    @Override
    public final void execute()
    {
        RecognitionReviewPanel.applyCornerTask(owner, owner.cornerTask.getCornerPoints(), owner.cornerTask.getPageImage());
        owner.pageOverlay.setMode(AnnotationMode.ALL_ANNOTATIONS);
    }
}
