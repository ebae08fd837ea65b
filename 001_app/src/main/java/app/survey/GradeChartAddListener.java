package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts adding a grade level in the grade chart.
 */
final class GradeChartAddListener
    implements ActionListener
{

    private GradingPerspective owner;

    GradeChartAddListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        owner.gradeChart.beginAdd();
    }
}
