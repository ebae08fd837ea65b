package app.survey;

public final class CoursesChangedVisitor implements DataChangeEvent {

  private static CoursesChangedVisitor instance;
  
  private CoursesChangedVisitor () {
  
  }
    
  /**
   * Visiting tells the listener that courses changed, whereas FinishVisitor resets it instead.
   */
  @Override
  public final void visit(DataChangeListener q) {
    q.coursesChanged();
  }
  
  public static CoursesChangedVisitor getInstance() {
    if (CoursesChangedVisitor.instance == null) {
      CoursesChangedVisitor.instance = new CoursesChangedVisitor();
    }
    return CoursesChangedVisitor.instance;
  }
  
}
