package app.survey;

public final class EntryWithdrawLinkTask extends WithdrawLinkTask
{
  @Override
  protected final Evaluation getTarget()
  {
    // Requires the entry to be an EvaluationEntry; any other type throws ClassCastException.
    return ((EvaluationEntry)this.value).evaluation;
  }
  
  @Override
  protected final Evaluation2 getLinkData() {
    return ((EvaluationEntry)this.value).evaluationData;
  }
  
  @Override
  public final String getLabel(Object value) {
    // No label for any value.
    return null;
  }
}
