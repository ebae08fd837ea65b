package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An edit in the grade chart turns the shown grades into the absolute grading.
 */
final class GradeChartListener implements ActionListener
{

    private GradingPerspective owner;

    GradeChartListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        // Changes made by the perspective itself, while updating is off, are not taken over.
        if (owner.updating)
        {
            owner.useAbsoluteGrading();
        }
    }
}
