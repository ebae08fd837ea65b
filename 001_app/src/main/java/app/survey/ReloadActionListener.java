package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener
{
    private IndicatorView owner;


    ReloadActionListener(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    /**
     * Reloads the owning view's indicator node on every action; the event itself is ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.indicatorNode.delete();
    }
}
