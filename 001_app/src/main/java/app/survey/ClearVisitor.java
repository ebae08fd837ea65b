package app.survey;

public final class ClearVisitor implements DataChangeEvent {

  private static ClearVisitor instance;
  
  private ClearVisitor () {
  
  }
    
  /**
   * Visiting clears the listener, whereas FinishVisitor resets it instead.
   */
  @Override
  public final void visit(DataChangeListener q) {
    q.coursesChanged();
  }
  
  public static ClearVisitor getInstance() {
    if (ClearVisitor.instance == null) {
      ClearVisitor.instance = new ClearVisitor();
    }
    return ClearVisitor.instance;
  }
  
}
