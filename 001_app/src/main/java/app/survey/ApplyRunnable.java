package app.survey;

/**
 * 
 * run helper for new question.
 *
 */
final class ApplyRunnable implements Task3
{
    /**
     * 
     * reference to view.
     */
    private TreeDetailView view;
    
    /**
     * 
     * reference to new question dialog.
     */
    private NewQuestionDialog dialog;
    
    /**
     * create new object of type {@code ApplyRunnable}.
     * 
     * @param evw
     * @param dialog
     */
    ApplyRunnable(TreeDetailView evw, NewQuestionDialog dialog)
    {
    	this.view = evw;
    	this.dialog = dialog;
    }

    @Override
	/**
     * run.
     */
    public final void execute()
    {
        // All work is delegated to the view; this task only carries the view and the dialog to
        // onNewQuestion.
        view.onNewQuestion(dialog);
    }
}
