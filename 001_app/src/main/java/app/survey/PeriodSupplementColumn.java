package app.survey;

/**
 * Column that shows the name supplement of an evaluation period.
 */
public final class PeriodSupplementColumn extends ColumnDefinition {

    /**
     * My table model, which holds the data.
     */
    private EvalsTableModel period;

    /**
     * Constructs column for the given table model.
     */
    protected PeriodSupplementColumn(EvalsTableModel evals) {
        this.period = evals;
    }

    @Override
    public final String getTitle() {
        return "Zeitraumzusatz";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    protected final boolean isVisible() {
        return false;
    }

    @Override
    public final int getPreferredWidth() {
        return 80;
    }

    @Override
    public final int getMaxWidth() {
        return 60;
    }

    @Override
    public final void applyValue(Object value, int row) {
        // The value must be a String. A null value throws NullPointerException at the length
        // check.
        String supp = (String) value;
        Evaluation2 eval = this.period.getRow(row);
        // Texts over 60 characters are rejected. The unchanged row is written back instead of the
        // addon changing.
        if (supp.length() > 60) {
            // text too long: write the unchanged row back
            this.period.setRow(row, eval);
            return;
        }
        eval.setNameAddon(supp);
    }

    @Override
    public final Object getValue(int row) {
        return this.period.getRow(row).getNameAddon();
    }
}
