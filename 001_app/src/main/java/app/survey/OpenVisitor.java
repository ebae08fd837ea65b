/*
 * Shared event that calls open() on each DataChangeListener it visits; getInstance creates the
 * single instance on first use.
 */
package app.survey;

public final class OpenVisitor
  implements DataChangeEvent
{
  private static OpenVisitor instance;

  private OpenVisitor()
  {
  }

  public final void visit(DataChangeListener p)
  {
    p.open();
  }

  public static OpenVisitor getInstance()
  {
    if (instance == null)
    {
      instance = new OpenVisitor();
    }
    return instance;
  }
}
