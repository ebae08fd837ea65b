package app.survey;

final class EnabledCondition implements Availability {
    private GradingSchemeDialog dialog;

    EnabledCondition(GradingSchemeDialog dialog1) {
        dialog = dialog1;
    }

    /**
     * Vetoes while ignoreChanges is true and the grade table holds an edit that does not commit.
     */
    public final boolean isAvailable() { return dialog.ignoreChanges && ! dialog.gradeTable.commitEdit(); }
}
