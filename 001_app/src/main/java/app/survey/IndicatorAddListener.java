/*
 * On every action, passes the owning view's selected elements to its drop handler's addIndicator.
 * The event itself is not read.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IndicatorAddListener implements ActionListener
{

    private IndicatorView owner;


    IndicatorAddListener(IndicatorView indicatorView)
    {
        this.owner = indicatorView;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.dropHandler.addIndicator(owner.getSelectedElements());
    }
}
