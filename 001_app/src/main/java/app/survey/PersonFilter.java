/*
 * Question filter that admits multiple-choice, scaled, numeric, subheading and explanation
 * questions. Free-text questions pass only when enabled. Tutor questions pass only when the
 * evaluation has tutors.
 */
package app.survey;

final class PersonFilter extends QuestionTypeHelper {
    private boolean includeFreeText;
    private Evaluation evaluation;
    
    PersonFilter(final boolean includeFreeText, Evaluation anEvaluation) {
        this.includeFreeText = includeFreeText;
        evaluation = anEvaluation;
    }
    
    public final boolean matches(final Question question, Person tutor) {
        boolean result = question.isMChoice() || question.isScaled() || question.isNumber() || question.isSubHeading() || question.isExplanation();
        result = result || (includeFreeText && question.isFreeText());
        // Without tutors, a tutor question is dropped even if its type qualified. With tutors, the
        // type-based result stands unchanged.
        result = result && (evaluation.hasTutors() || (result && ! question.isTutor()));
        return result;
    }
    
    public final boolean hasRange() {
        return false;
    }
    public final boolean isScoreable() {
        return false;
    }
    public final boolean isOptional() {
        return false;
    }
    public final boolean isCountable() {
        return true;
    }
}
