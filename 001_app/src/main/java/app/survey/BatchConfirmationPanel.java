/*
 * Confirmation dialog that runs the given object-bound action wrapped in a BatchAction, passing
 * the prompt and button label through unchanged.
 */
package app.survey;

public final class BatchConfirmationPanel extends ConfirmationDialog {

  public BatchConfirmationPanel(ObjectBoundAction action0, String prompt0, String buttonLabel0) {
    // Public callers always get ValueFormatter.EMPTY as the formatter.
    this(action0, prompt0, buttonLabel0, ValueFormatter.EMPTY);
  }
  
  private BatchConfirmationPanel(ObjectBoundAction action0, String prompt0, String buttonLabel0, ValueFormatter formatter) {
    super(new BatchAction(action0), prompt0, buttonLabel0, formatter);
  }  
}
