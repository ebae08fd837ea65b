/*
 * Background task that creates test events for the open evaluation: it builds one placeholder
 * person as the only instructor and asks DatabaseSeeder for as many events as the dialog's amount
 * field holds.
 */
package app.survey;

import java.util.Vector;

final class FillCoursesTask extends ProgressTask
{
    private CheatDialogView dialog;

    FillCoursesTask(CheatDialogView dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final int getPriority()
    {
        return 1;
    }

    public final String getActionName()
    {
        return "Kurse füllen";
    }

    public final void execute()
    {
        Vector instructors = new Vector();
        // The placeholder instructor belongs to the open subject and has no secretariat, via
        // Secretariat.NULL_INSTANCE.
        instructors.add(Person.create("N.A", "N.A", "", "",
                                            Secretariat.NULL_INSTANCE,
                                            "", true, false,
                                            MainFrame.requireOpenFach(), null,
                                            null));
        // Progress is set to 20 percent before seeding starts.
        setProgressPercent(20, "Kurse füllen", "Start");
        DatabaseSeeder.createEvents(MainFrame.requireOpenEvaluation(),
                                    instructors,
                                    dialog.amountField.getIntValue());
    }
}
