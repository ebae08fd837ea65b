package app.survey;

final class EnabledCondition implements Availability {
    private GradingSchemeDialog dialog;

    EnabledCondition(GradingSchemeDialog dialog1) {
        dialog = dialog1;
    }

    /**
     * Available only while ignoreChanges is true and the grade table is not editable.
     */
    public final boolean isAvailable() { return dialog.ignoreChanges && ! dialog.gradeTable.isEditable(); }
}
