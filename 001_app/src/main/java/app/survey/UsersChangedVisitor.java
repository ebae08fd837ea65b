/*
 * A single shared event object, created on the first getInstance call, that calls usersChanged on
 * each listener it visits.
 */
package app.survey;

public final class UsersChangedVisitor implements DataChangeEvent
{
  private static UsersChangedVisitor instance = null;
  
  private UsersChangedVisitor() {}
  
  public static UsersChangedVisitor getInstance()
  {
    if (instance == null) {
      instance = new UsersChangedVisitor();
    }
    return instance;
  }
  
  public final void visit(DataChangeListener action)
  {
    action.usersChanged();
  }
}
