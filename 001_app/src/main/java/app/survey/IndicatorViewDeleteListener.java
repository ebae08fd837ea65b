package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IndicatorViewDeleteListener implements ActionListener
{
    private IndicatorView owner;


    IndicatorViewDeleteListener(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    /**
     * Deletes through the owning view's IndicatorDeleteAction on every action; the event itself is
     * ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.indicatorNode.delete();
    }
}
