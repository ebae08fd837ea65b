/*
 * Defines a String table column with preferred width 240 whose cell for each row is the text of
 * that row's tutor set, read from the list model.
 */
package app.survey;

/**
 * Column showing the exercise groups (tutors) of each row's entry.
 */
public final class ExerciseGroupColumn extends ColumnDefinition {
    private ListTableModel2 model;

    public ExerciseGroupColumn(ListTableModel2 model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Übungsgruppen";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 240;
    }

    @Override
    public final Object getValue(int row) {
        // The model is queried on every call, so cells follow its current state. The row must map
        // to an entry with a non-null tutor set.
        return this.model.getEntry(row).getTutorSet().getText();
    }
}
