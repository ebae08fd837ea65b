/*
 * Holds one course's key, title, lecturer keys, category, type, studIpId and participant count as
 * package-visible fields set once by the constructor. Two instances are equal only when all seven
 * fields match, and the hash uses studIpId alone.
 */
package app.survey;

import java.util.Vector;

/**
 * Holds the data of a course.
 */
public final class CourseInfo {
    String courseKey, title, category,
            type, studIpId;
    /**
     * The constructor stores the caller's Vector reference itself, so later changes made through
     * that reference also change equals results; Vector.equals compares elements in order.
     */
    Vector lecturerKeys;
    int participants;

    public CourseInfo(String courseKey, String title, Vector lecturerKeys, String category, String type, String studIpId, int participants) {
        this.courseKey = courseKey;
        this.title = title;
        this.lecturerKeys = lecturerKeys;
        this.category = category;
        this.type = type;
        this.studIpId = studIpId;
        this.participants = participants;
    }

    public final String toString() {
        return "kvvid=" + courseKey + "; titel = " + title + "; dozKeys = " + lecturerKeys + "; category = " + category + "; typ = " + type + "; studIpId = " + studIpId + ": participants = " + participants;
    }

    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        CourseInfo that = (CourseInfo) o;

        if(participants != that.participants) {
            return false;
        }
        // Each of these null-aware checks treats two null fields as equal and a null against a
        // non-null field as different.
        if(category != null ? !category.equals(that.category) : that.category != null) {
            return false;
        }
        if(lecturerKeys != null ? !lecturerKeys.equals(that.lecturerKeys) : that.lecturerKeys != null) {
            return false;
        }
        if(courseKey != null ? !courseKey.equals(that.courseKey) : that.courseKey != null) {
            return false;
        }
        if(studIpId != null ? !studIpId.equals(that.studIpId) : that.studIpId != null) {
            return false;
        }
        if(title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if(type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }

        return true;
    }

    /**
     * Hashing only studIpId stays consistent with equals, because equal objects always share
     * studIpId; a null studIpId gives 0.
     */
    public final int hashCode() {
        if(studIpId != null) {
            return studIpId.hashCode();
        }
        else {
            return 0;
        }
    }
}
