/*
 * On each item state change, sets the target's page overlay show-values flag. The flag is taken
 * from the checkbox's current selection, not from the event's state.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ShowValuesToggleListener implements ItemListener
{
    private JCheckBox checkBox;
    private RecognitionReviewPanel target;


    ShowValuesToggleListener(RecognitionReviewPanel target, JCheckBox checkBox)
    {
        this.target = target;
        this.checkBox = checkBox;
    }


    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        target.pageOverlay.setShowValues(checkBox.isSelected());
    }
}
