package app.survey;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One status line message with its kind and the time it was made. OFF ends a shown tooltip.
 */
public final class StatusLineMessage {

    public static final StatusLineMessage OFF = new StatusLineMessage(MessageType.TOOLTIP_OFF, null);

    private final MessageType level;
    private final String text;
    private final Throwable cause;
    private final Date time = new Date();

    public StatusLineMessage(final MessageType level, final String text) {
        this(level, text, null);
    }

    public StatusLineMessage(final String text) {
        this(MessageType.INFO, text, null);
    }

    /** An error message with the throwable that caused it. */
    public StatusLineMessage(final String text, final Throwable cause) {
        this(MessageType.ERROR, text, cause);
    }

    private StatusLineMessage(final MessageType level, final String text, final Throwable cause) {
        this.level = level;
        this.text = text;
        this.cause = cause;
    }

    public MessageType getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    /** TOOLTIP_OFF carries no text and still counts, so that it reaches the status line. */
    public boolean hasText() {
        return level == MessageType.TOOLTIP_OFF || (text != null && text.trim().length() > 0);
    }

    /** The line for the history: time, text and the cause, if any. */
    public String format() {
        StringBuffer line = new StringBuffer(new SimpleDateFormat("HH:mm:ss").format(time));
        line.append(' ').append(text);
        if (cause != null) {
            line.append(" (").append(cause).append(')');
        }
        return line.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof StatusLineMessage)) {
            return false;
        }
        StatusLineMessage other = (StatusLineMessage) o;
        return level == other.level && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        return level.hashCode() * 31 + (text == null ? 0 : text.hashCode());
    }

    @Override
    public String toString() {
        return text;
    }
}
