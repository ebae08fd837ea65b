package app.survey;

/**
 * Which courses an evaluation result covers.
 */
public enum ResultGroup {
    /** All courses of the evaluation. */
    GROUP_COMPLETE_EVAL,
    /** A group of courses the user chooses. */
    GROUP_CHOOSE_SPECIFIC
}
