package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxToggleListener2 implements ItemListener
{
    private JCheckBox checkBox;
    private RecognitionReviewPanel target;


    CheckBoxToggleListener2(RecognitionReviewPanel target, JCheckBox checkBox)
    {
        this.target = target;
        this.checkBox = checkBox;
    }


    /**
     * Reads the check box's current state rather than the event's change, so the overlay always
     * matches the box.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        target.pageOverlay.setShowValues(checkBox.isSelected());
    }
}
