package app.survey;

import java.util.Set;

/**
 * Last page of the clean-up wizard: the check steps whose findings are repaired when it finishes.
 */
final class RepairSelectionPage extends OptionGroupPanel {

    RepairSelectionPage(final DataCleanupPanel store) {
        super("Zu reparierende Prüfschritte wählen");
        // Nothing is repaired unless the user chooses it.
        for (final String taskName : (Set<String>) DataCheckTask.getTaskRegistry().keySet()) {
            addOption(taskName, false);
        }
    }

    @Override
    public final ProgressTask getTask() {
        ((DataCheckSettings) settings).store.configure(false, getSelectedValues());
        return ((DataCheckSettings) settings).store;
    }

    @Override
    public final String getTitle() {
        String r = super.getTitle();
        if (r != null) {
            return r;
        }
        if (getSelectedValues().isEmpty()) {
            return "Mindestens ein Prüfschritt ist zu wählen.";
        }
        return null;
    }
}
