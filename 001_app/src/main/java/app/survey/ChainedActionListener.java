/*
 * Before handing each action to the wrapped listener, saves the target panel's page when it holds
 * a result. The save runs first, and a null base listener is skipped.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChainedActionListener implements ActionListener
{

    private ActionListener listener;

    private RecognitionReviewPanel target;


    ChainedActionListener(RecognitionReviewPanel target, ActionListener base)
    {
        this.target = target;
        this.listener = base;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (target.result != null)
        {
            target.savePage();
        }

        if (listener != null)
        {
            listener.actionPerformed(e);
        }
    }

}
