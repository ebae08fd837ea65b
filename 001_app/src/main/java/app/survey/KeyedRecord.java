package app.survey;

import java.io.Serializable;

/**
 * The stored fields of a prize (table gewinn), keyed by id.
 */
public final class KeyedRecord implements Serializable {
    Integer id;
    String title;
    Evaluation2 category;
    String subtitle;
    String note;
    Boolean active;
    /** Locked until, in epoch milliseconds; null when not locked. */
    Long timestamp;

    /**
     * All fields stay null.
     */
    KeyedRecord() {
    }

    public KeyedRecord(String name, Evaluation2 evaluation, String description, String code, Boolean finished,
            Long lockedUntil) {
        this.title = name;
        this.category = evaluation;
        this.subtitle = description;
        this.note = code;
        this.active = finished;
        this.timestamp = lockedUntil;
    }
}
