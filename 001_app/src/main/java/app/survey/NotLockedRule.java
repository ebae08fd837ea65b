package app.survey;

/**
 * Enabled only while {@link Questionnaire#hasAny()} returns false.
 */
final class NotLockedRule implements Checkable {

    NotLockedRule(CheckListPanel basePanel) {
    }

    @Override
    public final boolean isEnabled() {
        // Evaluated on every call, so it follows the current result of hasAny.
        return !Questionnaire.hasAny();
    }
}
