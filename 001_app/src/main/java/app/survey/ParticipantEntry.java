/*
 * Holds one course, e-mail and participant count, with an optional reserve. Equality and hashing
 * use only the course and e-mail. Ordering uses the course's numeric kvv id and then the e-mail.
 * So two entries that differ only in count or reserve are equal and hash alike.
 */
package app.survey;

/**
 * Represents a single e-mail address with number of participants for a course.
 */
public final class ParticipantEntry implements Comparable
{
    public Evaluation course = null;
    public Integer maxRaw = null;
    public String email = null;
    /** Not part of equals, hashCode and compareTo. */
    public Integer reserve;

    /**
     * Create an entry without reserve.
     */
    public ParticipantEntry(Evaluation courseId, Integer maxRawId, String eMail)
    {
        // Delegates with a null reserve.
        this(courseId, maxRawId, eMail, null);
    }

    public ParticipantEntry(Evaluation evaluation, Integer participantCount, String eMail, Integer reservePct)
    {
        course = evaluation;
        maxRaw = participantCount;
        email = eMail;
        reserve = reservePct;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final ParticipantEntry that = (ParticipantEntry)o;
        // Null e-mails or courses equal each other; maxRaw and reserve are not compared.
        if (email != null ? !email.equals(that.email) : that.email != null)
            return false;
        if (course != null ? !course.equals(that.course) : that.course != null)
            return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        int result;
        result = (course != null ? course.hashCode() : 0);
        // Combines the same two fields that equals checks, course first and then e-mail, so equal
        // entries get equal hashes.
        result = 29 * result + (email != null ? email.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString()
    {
        return "email = " + email + "; maxRaw = " + maxRaw + "; veranstaltungid = " + course.getId();
    }

    @Override
    public final int compareTo(Object o)
    {
        final ParticipantEntry that = (ParticipantEntry)o;
        int comparison;
        // Courses are ordered by numeric kvv id rather than by equals. Two different courses that
        // share that id are therefore ordered only by e-mail.
        comparison = this.course.getNumericKvvId().compareTo(that.course.getNumericKvvId());
        if (comparison == 0)
            comparison = this.email.compareTo(that.email);
        return comparison;
    }
}
