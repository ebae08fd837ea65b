/*
 * Handles the delete button by starting a delete in the owning perspective's grade chart through
 * beginDelete.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected entries from the grade chart.
 */
final class GradeChartDeleteListener
    implements ActionListener
{

    private GradingPerspective owner;

    GradeChartDeleteListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        owner.gradeChart.beginDelete();
    }
}
