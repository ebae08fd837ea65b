/*
 * Shared data-change event whose visit resets the listener it is given; getInstance creates the
 * instance on the first call and returns it from then on.
 */
package app.survey;

public final class FinishVisitor implements DataChangeEvent {

  private static FinishVisitor instance;
  
  private FinishVisitor () {

  }

  @Override
  public final void visit(DataChangeListener q) {
    q.reset();
  }
  
  public static FinishVisitor getInstance() {
    if (FinishVisitor.instance == null) {
      FinishVisitor.instance = new FinishVisitor();
    }
    return FinishVisitor.instance;
  }
}
