package app.survey;

/**
 * Dieses Interface ist für ein Objekt vorgesehen, das dazu verwendet werden kann
 * Evaluationen zu filtern
 */
public interface SelectionFilter {
    /**
     * Returns true for each evaluation that passes the filter.
     */
    public boolean accepts(Evaluation2 eval);
}
