package app.survey;

/**
 * Online run status of an event: the phase of its evaluation, or a phase of its own (stored in
 * veranstaltung.onlinerunstatus as the phase's step, NULL for the evaluation's phase).
 */
public enum PortalStatus {
    GET_FROM_EVAL("Wie Evaluation", "Die Veranstaltung folgt der Phase ihrer Evaluation.", null),
    PREPARE(EvaluationPhase.PREPARE),
    RUN(EvaluationPhase.RUN),
    ANALYZE(EvaluationPhase.ANALYZE),
    FINISHED(EvaluationPhase.FINISHED);

    private String label;
    private String description;
    private EvaluationPhase criterion;

    private PortalStatus(EvaluationPhase phase) {
        this(phase.getLabel(), phase.getDescription(), phase);
    }

    private PortalStatus(String label, String description, EvaluationPhase criterion) {
        this.label = label;
        this.description = description;
        this.criterion = criterion;
    }

    /**
     * @return the own phase, or null when the evaluation's phase applies
     */
    public final EvaluationPhase getCriterion() {
        return criterion;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * @param step the stored step, or null
     */
    public static PortalStatus fromValue(Integer step) {
        if (step != null) {
            for (PortalStatus s : values()) {
                if (s.criterion != null && s.criterion.getStep() == step.intValue()) {
                    return s;
                }
            }
        }
        return GET_FROM_EVAL;
    }
}
