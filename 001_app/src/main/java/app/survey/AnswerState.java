/*
 * The five states an answer can carry, including classifier outcomes and manual correction.
 */
package app.survey;

public enum AnswerState {
  CORRECT,
  WRONG,
  SVM_CLASSIFIED,
  SVM_COULD_NOT_CLASSIFY,
  MANUALLY_CORRECTED;
}
