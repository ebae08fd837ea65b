/*
 * Dialog titled "Kurse füllen" with one spinner for a number of courses from 1 to 1000; submitting
 * hands a FillCoursesTask built with this dialog to ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Dialog that queues a FillCoursesTask for the chosen number of courses.
 */
public final class CheatDialogView extends ZensusDialog
{
    /**
     * Allows 1 to 1000. The field is package-private, so code that is given this dialog can read
     * it.
     */
    SpinnerField amountField = UiFactory.createSpinnerField(1, 1000, null);

    public CheatDialogView()
    {
        super("Cheat");
        buildDialog();
    }

    @Override
    public final String getDialogTitle()
    {
        return "Kurse füllen";
    }

    @Override
    protected final boolean canSubmit()
    {
        // The task is only queued here and true comes back at once, without waiting for the task
        // to run.
        ActionRunner.submit(new FillCoursesTask(this));
        return true;
    }

    @Override
    protected final JComponent createMainPanel()
    {
        Box line = Box.createHorizontalBox();
        line.add(UiFactory.createLabel("Anzahl Kurse"));
        line.add(amountField.getSpinner());
        return line;
    }

    @Override
    protected final void prepareShow()
    {
    }
}
