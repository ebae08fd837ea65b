package app.survey;

/**
 * Kind of a status line message; MessagePanel picks color, history and tooltip handling by it.
 */
public enum MessageType {
    INFO,
    ERROR,
    TOOLTIP,
    TOOLTIP_OFF,
    NON_HISTORY_INFO
}
