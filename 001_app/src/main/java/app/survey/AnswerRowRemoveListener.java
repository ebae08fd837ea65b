/*
 * Forwards each action event to the owning AnswerPanel's removeSelected method; this listener
 * keeps no state beyond that panel reference.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnswerRowRemoveListener implements ActionListener
{
    private AnswerPanel owner;

    AnswerRowRemoveListener(AnswerPanel o)
    {
        owner = o;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.removeSelected();
    }
}
