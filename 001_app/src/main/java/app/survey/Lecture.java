package app.survey;

import java.util.Vector;

/**
 * A course read from the LSF, before it is imported.
 */
final class Lecture {

    final String shortName;
    final String title;
    /** Ids of the lecturers, keys into the loader's lecturer records. */
    final Vector lecturerIds;
    /** The category the course is filed under; the term it was read for. */
    final String categoryName;
    /** Name of the course type, such as "Vorlesung". */
    final String kindName;
    final String lsfId;
    final int participants;

    Lecture(String shortName, String title, Vector lecturerIds, String categoryName, String kindName, String lsfId,
            int participants) {
        this.shortName = shortName;
        this.title = title;
        this.lecturerIds = lecturerIds;
        this.categoryName = categoryName;
        this.kindName = kindName;
        this.lsfId = lsfId;
        this.participants = participants;
    }
}
