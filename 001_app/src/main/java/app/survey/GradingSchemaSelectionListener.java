/*
 * Reacts to a grading schema choice: it cancels any pending chart edit, steps past divider
 * entries, picks a rounding, lets the owner adjust the schema for minimum points, and refills the
 * grade table.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GradingSchemaSelectionListener implements ActionListener
{

    private GradingPerspective owner;

    GradingSchemaSelectionListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        if(!owner.updating)
            return;
        owner.gradeChart.cancelPendingEdit();
        Object item = owner.schemaBox.getSelectedItem();
        int index = owner.schemaBox.getSelectedIndex();
        // skip divider entries, moving in the direction of the last selection change
        while(item == GradingSchema.DIVIDER || item == GradingSchema.BOTTOM_DIVIDER)
        {
            // A larger previous index means the selection moved up, so the search keeps moving up;
            // e.g. with last 5 and a divider at 4, it lands on 3.
            if(owner.lastSelectedIndex > index)
                index--;
            else
                index++;
            owner.schemaBox.setSelectedIndex(index);
            item = owner.schemaBox.getSelectedItem();
            owner.lastSelectedIndex = index;
        }
        owner.lastSelectedIndex = index;
        GradingSchema schema = (GradingSchema)item;
        Rounding scale;
        // When the rounding box is disabled, the application-wide current scale is used instead of
        // the box's choice.
        if(owner.roundMethodBox.isEnabled())
            scale = (Rounding)owner.roundMethodBox.getSelectedItem();
        else
            scale = KlausApplication.getCurrentScale();
        // If checkMinPoints returns a different schema, the box is moved to it, and the rounding
        // and the table are built from that schema.
        GradingSchema newSchema = owner.checkMinPoints(schema);
        if(!schema.equals(newSchema))
            owner.schemaBox.setSelectedItem(newSchema);
        scale = owner.selectRoundMethod(newSchema, scale, true);
        owner.fillGradeTable(newSchema, scale);
    }
}
