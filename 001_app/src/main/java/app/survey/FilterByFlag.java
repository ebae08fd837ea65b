package app.survey;

final class FilterByFlag extends QuestionTypeHelper {
  
    
  private boolean flag;
    
    
    
  public FilterByFlag(boolean tutor) {
    super();
    this.flag = tutor;
  }
    
  
    
  /**
   * Inverted test: matches only questions whose tutor flag differs from flag. Free text is
   * excluded, and multiple choice counts only when its content type is not MANY.
   */
  @Override
  public final boolean matches(Question question, Person person) {
    if (question.isTutor() == flag) {
      return false;
    }
    if (question.isFreeText()) {
      return false;
    }
    if (question.isMChoice()) {
      return question.getNormalType() != ContentType.MANY;
    }
    return true;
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
