package app.survey;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * This class runs a task in the swing message dispatcher thread.
 *
 */
final class EdtTaskRunner implements Task {

    /**
     * The window which is affected by the task.
     */
    final RecognitionReviewPanel window;

    /**
     * Create a new background deferred refresh task.
     * @param owner The after correction panel which must listen to the
     *              updates issued by this object.
     */
    EdtTaskRunner(RecognitionReviewPanel owner) {
        super();
        this.window = owner;
    }

    /* (non-Javadoc)
     * @see app.survey.Task#execute()
     */
    @Override
    public final void execute() {
        try {
            SwingUtilities.invokeAndWait(new DeferredRefreshTask(this));
        }
        catch (InterruptedException ex) {
            RecognitionReviewPanel.log.error("interrupt", ex);
        }
        catch (InvocationTargetException ex) {
            RecognitionReviewPanel.log.error("unknown", ex);
        }
    }

}
