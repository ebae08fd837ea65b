/*
 * Orders one question's answer strings by the Integer value the question gives each, smallest
 * first; getMaxTotalPoints uses it with Collections.max to find the highest-valued answer.
 */
package app.survey;

import java.util.Comparator;

final class ChoiceCountComparator implements Comparator
{
  private Question question;

  ChoiceCountComparator(Question question) 
  {
    super();
    this.question = question;
  }

  @Override
  public final int compare(Object a, Object b) 
  {
    String answer1 = (String) a;
    String answer2 = (String) b;

    Integer points1 = this.question.getAnswerValue(answer1);
    Integer points2 = this.question.getAnswerValue(answer2);
    return points1.compareTo(points2);
  }
}
