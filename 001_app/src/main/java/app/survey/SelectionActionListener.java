/*
 * Applies a newly chosen rounding method while the owner is updating and the rounding box is
 * enabled. It cancels any pending chart edit, stores the rounding as the application-wide current
 * scale, and refills the grade table for the selected schema.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionActionListener implements ActionListener
{

    private GradingPerspective owner;

    SelectionActionListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        if(!owner.updating || !owner.roundMethodBox.isEnabled())
        {
            return;
        } else
        {
            owner.gradeChart.cancelPendingEdit();
            Rounding scale = (Rounding)owner.roundMethodBox.getSelectedItem();
            KlausApplication.setCurrentScale(scale);
            owner.fillGradeTable((GradingSchema)owner.schemaBox.getSelectedItem(), scale);
            return;
        }
    }
}
