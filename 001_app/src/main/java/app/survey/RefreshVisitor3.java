package app.survey;

public final class RefreshVisitor3 implements ResultVisitor
{
  private static RefreshVisitor3 instance = null;
  
  private RefreshVisitor3() {}
  
  public static RefreshVisitor3 getInstance()
  {
    if (instance == null) {
      instance = new RefreshVisitor3();
    }
    return instance;
  }
  
  public final void visit(QuestionEditorListener action)
  {
    action.reposition();
  }
}
