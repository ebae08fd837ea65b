package app.survey;

final class CallbackAdapter implements Callback {
  
  private CatalogAssignmentPanel target;
  
  CallbackAdapter(CatalogAssignmentPanel owner) {
    target = owner;
  }
  
  /**
   * Running this applies the owning catalog assignment panel's current state.
   */
  @Override
  public final void run() {
    target.apply();
  }
}
