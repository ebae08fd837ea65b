package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GradingSchemeDialogListener
    implements ActionListener
{

    private GradingPerspective owner;

    GradingSchemeDialogListener(GradingPerspective _owner)
    {
        owner = _owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev)
    {
        // A pending chart edit is cancelled before the info panel's action runs.
        owner.gradeChart.cancelPendingEdit();
        ActionRunner.execute(owner.infoPanel);
    }
}
