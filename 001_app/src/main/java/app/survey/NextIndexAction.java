/*
 * Swing action that moves the owner panel to the next question. It does nothing while the next
 * button is disabled, starts at question 0 when no question is selected (a negative index), and
 * then refreshes the panel.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextIndexAction extends AbstractAction
{
    private RecognitionReviewPanel owner;

    NextIndexAction(RecognitionReviewPanel panel)
    {
        super();
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if(!owner.nextQuestionButton.isEnabled())
            return;
        int nextIndex;
        if(owner.questionIndex < 0)
            nextIndex = 0;
        else
            nextIndex = owner.questionIndex + 1;
        owner.selectQuestion(nextIndex);
        owner.refreshState();
    }
}
