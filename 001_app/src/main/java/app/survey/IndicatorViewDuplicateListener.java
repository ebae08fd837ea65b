package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IndicatorViewDuplicateListener implements ActionListener
{
    private IndicatorView owner;


    IndicatorViewDuplicateListener(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    /**
     * Duplicates the selection through the owning view's DuplicateAction, whatever the event's
     * source or command.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.questionNode.duplicateSelected();
    }

}
