package app.survey;

public final class RefreshVisitor2
  implements ResultVisitor
{
  private static RefreshVisitor2 instance;

  private RefreshVisitor2()
  {
  }

  public final void visit(QuestionEditorListener p)
  {
    p.open();
  }

  /**
   * Created on first call and shared afterwards. The visitor holds no state.
   */
  public static RefreshVisitor2 getInstance()
  {
    if (instance == null)
    {
      instance = new RefreshVisitor2();
    }
    return instance;
  }
}
