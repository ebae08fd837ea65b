/*
 * Task that shows an error message in a modal dialog over the main frame, titled with the generic
 * error title, and reports priority 3.
 */
package app.survey;

import javax.swing.JOptionPane;

public final class ErrorDialogMessage extends ProgressTask
{

    @Override
    public final void execute()
    {
        // Message type 0 is JOptionPane.ERROR_MESSAGE.
        JOptionPane.showMessageDialog(FrameHolder.getFrame(), message, Messages.getMessage("generic.er.title", new Object[0]), 0);
    }

	@Override
	public final String getActionName() {
		return Messages.getMessage("errorpopup.ti", new Object[0]);
	}

	@Override
	public final String getDescription() {
		return null;
	}

	@Override
	public final int getPriority() {
		return 3;
	}


    
    public ErrorDialogMessage(EvaluationException evaluationException)
    {
		super();
        // Uses the exception's message and appends its hint after a blank line when there is one;
        // without a message, the generic error title text is shown as the message.
        if(evaluationException.getMessage() != null)
        {
            message = evaluationException.getMessage();
            if(evaluationException.hint != null)
                message = (new StringBuilder()).append(message).append("\n\n").append(evaluationException.hint).toString();
        } else
        {
            message = Messages.getMessage("generic.er.title", new Object[0]);
        }
    }


    public ErrorDialogMessage(String s)
    {
        super();
        message = s;
    }

    private String message;

}
