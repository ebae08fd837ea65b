/*
 * Text column titled "Antwort" for the EvaluationWeights table; row i shows the i-th answer option
 * of the question, read through EvaluationWeights.getValue.
 */
package app.survey;

final class EvaluationWeightAnswerColumn extends ColumnDefinition {
  private EvaluationWeights answers;

  EvaluationWeightAnswerColumn(EvaluationWeights inputModel) {
    super();
    answers = inputModel;
  }

  @Override
  protected final Class getColumnClass() {
    return String.class;
  }

  @Override
  public final int getPreferredWidth() {
    return 80;
  }

  @Override
  public final String getTitle() {
    return "Antwort";
  }

  /**
   * An index outside the answer list makes the list lookup throw.
   */
  @Override
  public final Object getValue(int row) {
    // The row index is passed unchanged to the weights.
    return answers.getValue(row);
  }

}
