package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UniversalTokenFurtherRatingListener implements ItemListener
{
    private UniversalTokenPanel caller;
    
    UniversalTokenFurtherRatingListener(UniversalTokenPanel caller)
    {
        this.caller = caller;
    }

    /**
     * Any item event, selection or deselection, stores the further-rating choice.
     */
    public final void itemStateChanged(ItemEvent arg0)
    {
        UniversalTokenPanel.storeFurtherRatingChoice(caller);
    }

}
