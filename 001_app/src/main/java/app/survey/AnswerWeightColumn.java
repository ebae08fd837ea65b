/*
 * Editable table column that shows and sets per-row answer weights. Each row maps through the
 * model's answerKey to an entry in the model's shared weights map.
 */
package app.survey;

import java.util.HashMap;

final class AnswerWeightColumn extends ColumnDefinition {

  private EvaluationWeights answer;

  AnswerWeightColumn(EvaluationWeights model) {
    answer = model;
  }

  @Override
  public final int getPreferredWidth() {
    return 20;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  protected final Class getColumnClass() {
    return Double.class;
  }

  @Override
  public final String getTitle() {
    return "Gewicht";
  }

  @Override
  public final void applyValue(Object value, int rowIndex) {
    Double val = (Double) value;
    String answerKey = answer.answerKey(rowIndex);
    // Only a positive value is stored, so 0.5 is accepted; zero or a negative value leaves the map
    // unchanged and reports an error instead.
    if (val > 0) {
      answer.weights.put(answerKey, val);
    } else {
      MessageHub.reportError("Antwortgewicht kann nicht kleiner 1 sein.");
    }
  }

  @Override
  public final Object getValue(int rowIndex) {
    HashMap weights = answer.weights;
    // Yields null for a row whose answer key has no weight in the map yet.
    return (Double) weights.get(answer.answerKey(rowIndex));
  }
}
