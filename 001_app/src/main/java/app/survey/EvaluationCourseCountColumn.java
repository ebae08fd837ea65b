package app.survey;

/**
 * Spaltendefinition für Veranstaltungsanzahlen.
 * 
 */
public final class EvaluationCourseCountColumn extends ColumnDefinition {

    /**
     * Verweis auf das EvalsTableModel, welches die Veranstaltungszahlen hält.
     * 
     * @link aggregationByValue
     */
    private EvalsTableModel courses;

    /**
     * Ctor.
     * 
     * @param courses Verweis auf das EvalsTableModel, welches die Veranstaltungszahlen
     *            hält.
     */
    protected EvaluationCourseCountColumn(final EvalsTableModel courses) {
        this.courses = courses;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTitle() {
        return "Veranstaltungsanzahl";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getPreferredWidth() {
        return 20;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isVisible() {
        // The column is defined but not shown. The preferred width of 20 only takes effect if it
        // becomes visible.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getValue(final int rowIndex) {
        // The value should match getColumnClass, which is Integer, so sorting and rendering treat
        // it as a number.
        return courses.getRow(rowIndex).countQuestions();
    }
}
