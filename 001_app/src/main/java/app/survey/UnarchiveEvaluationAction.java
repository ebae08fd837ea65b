/*
 * Action that takes one or more evaluations out of the archive by calling unarchive on the
 * evaluation value. The single flag picks a singular or plural label and disabled message.
 */
package app.survey;

/**
 * Erlaubt das Rausnehmen einer Evaluation aus dem Archiv.
 */
public final class UnarchiveEvaluationAction extends AbstractZeroBase {
  
  private boolean single;
  
  /**
   * @param b true if a single evaluation is handled
   */
  public UnarchiveEvaluationAction(boolean b) {
    this.single = b;
    
  }
  
  @Override
  public final String getLabel() {
    return getName();
  }
  
  @Override
  public final void execute() {
    ((Evaluation2) this.value).unarchive();
  }
  
  @Override
  public final String getName() {
    return this.single ? "Evaluation aus dem Archiv holen" 
    : "Evaluationen aus dem Archiv holen";
  }
  
  @Override
  public final String getDisabledReason(Object o) {
    Evaluation2 e = (Evaluation2) o;
    // Any evaluation that is not archived disables the action, with a message in the singular or
    // plural form.
    if (!e.isArchived()) {
      return this.single ? "Diese Evaluation ist nicht archiviert." 
      : "Eine der Evaluationen ist nicht archiviert.";
    }
    return null;
  }
  
}
