package app.survey;

final class CallbackAdapter implements Callback {
  
  private CatalogAssignmentPanel target;
  
  CallbackAdapter(CatalogAssignmentPanel owner) {
    target = owner;
  }
  
  /**
   * Running this makes the catalog assignment panel notify its listeners.
   */
  @Override
  public final void run() {
    target.notifyListeners();
  }
}
