package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener
{
    private AnswerPanel owner;

    ApplyListener(AnswerPanel o)
    {
        owner = o;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The action removes the selected entries from the owner panel.
        owner.removeSelected();
    }
}
