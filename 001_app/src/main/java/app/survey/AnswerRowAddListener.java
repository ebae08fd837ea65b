/*
 * Forwards each action event to the owning AnswerPanel's addRow method, so the panel itself
 * decides what the new row holds.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a row to the panel.
 */
final class AnswerRowAddListener implements ActionListener
{
    private AnswerPanel owner;

    AnswerRowAddListener(AnswerPanel o)
    {
        owner = o;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.addRow();
    }
}
