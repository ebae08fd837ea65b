/*
 * Question-type helper that accepts multiple-choice, scaled, number, subheading and image
 * questions, but never tutor questions. It reports its matches as not scoreable, not optional and
 * not countable, but as having a range. Outside code can construct it only through the
 * package-private no-argument constructor.
 */
package app.survey;

public final class ParticipantFilter extends QuestionTypeHelper {
    private ParticipantFilter( byte marker ) {
    }

    @Override
    public final boolean matches( Question question, Person person ) {
        // The person argument is not consulted. The result depends only on the question's type
        // flags, and the tutor flag excludes a question whatever its type.
        return ( question.isMChoice() || question.isScaled() || question.isNumber() || question.isSubHeading() || question.isImage() ) && !question.isTutor();
    }

    @Override
    public final boolean isScoreable() {
        return false;
    }

    @Override
    public final boolean isOptional() {
        return false;
    }

    @Override
    public final boolean isCountable() {
        return false;
    }

    @Override
    public final boolean hasRange() {
        return true;
    }

    ParticipantFilter() {
        this( (byte) 0 );
    }
}
