package app.survey;

/**
 * Matches the questions that take answers (no subheadings or explanations), with the same
 * inverted tutor flag as FilterByFlag; free text included.
 */
final class AnsweredFilter extends QuestionTypeHelper {

  private boolean flag;

  AnsweredFilter(boolean tutor) {
    this.flag = tutor;
  }

  @Override
  public final boolean matches(Question question, Person person) {
    if (question.isTutor() == flag) {
      return false;
    }
    return !question.isSubHeading() && !question.isExplanation();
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
  public final boolean hasRange() {
    return false;
  }

  @Override
  public final boolean isCountable() {
    return true;
  }
}
