package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UniversalTokenNoFurtherRatingListener implements ItemListener
{
    private UniversalTokenPanel caller;
    
    UniversalTokenNoFurtherRatingListener(UniversalTokenPanel caller)
    {
        this.caller = caller;
    }

    /**
     * Any item event, selection or deselection, stores the further-rating choice of the panel.
     */
    public final void itemStateChanged(ItemEvent arg0)
    {
        UniversalTokenPanel.storeFurtherRatingChoice(caller);
    }

}
