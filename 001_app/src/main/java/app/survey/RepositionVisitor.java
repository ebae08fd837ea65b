package app.survey;

public final class RepositionVisitor implements DataChangeEvent
{
  private static RepositionVisitor instance = null;
  
  private RepositionVisitor() {}
  
  public static RepositionVisitor getInstance()
  {
    if (instance == null) {
      instance = new RepositionVisitor();
    }
    return instance;
  }
  
  public final void visit(DataChangeListener action)
  {
    action.usersChanged();
  }
}
